/*
 * Runs the app under Robolectric and prints what it shows, asserting nothing. With the book store
 * replacement taking the app's HTTP traffic, the home activity is built from the launcher intent
 * and its three buttons are clicked in turn. After each click it prints the button's text, the
 * book or writer list where that button has one, and the cover file names of each shelf row.
 */
package talritec.bardhamanhouse.datasoft;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import example.bookstore.BookStoreServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import talritec.bardhamanhouse.datasoft.database.Book;
import talritec.bardhamanhouse.datasoft.database.Writer;

/**
 * The program's start, run as a phone would run it: {@code mvn -B test -Dtest=StartApp}. It starts
 * the book store server replacement, launches SplashActivity from the launcher, lets it finish its
 * start and prints what BanglaBookShelfHome then shows in each of its views, row by row.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before the activity is built, so the proxy setting already holds for whatever
        // the app fetches while it starts.
        BookStoreServer bookStore = BookStoreServer.startAsProxy();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        // setup() takes the activity through create, start and resume, so the shelf and the
        // buttons are filled before they are read.
        BanglaBookShelfHome home = Robolectric.buildActivity(BanglaBookShelfHome.class, Eventually.handOver(launcher))
                .setup().get();

        ListView shelf = (ListView) home.findViewById(R.id.shelfList);
        for (int control : new int[] { R.id.btnMyBooks, R.id.btnWriters, R.id.btnBookStore }) {
            Button button = (Button) home.findViewById(control);
            button.performClick();
            System.out.println("== " + button.getText());
            if (control == R.id.btnMyBooks) {
                for (Book book : BanglaBookShelfHome.books) {
                    System.out.println("   book: " + book.title + " (" + book.front_image + ")");
                }
            } else if (control == R.id.btnWriters) {
                for (Writer writer : BanglaBookShelfHome.writers) {
                    System.out.println("   writer: " + writer.name + " (" + writer.front_image + ")");
                }
            }
            for (int row = 0; row < shelf.getAdapter().getCount(); row++) {
                // A null convertView makes the adapter build each row afresh. Every row must be a
                // ViewGroup whose children are all ImageViews holding BitmapDrawables, or a cast
                // throws.
                ViewGroup covers = (ViewGroup) shelf.getAdapter().getView(row, null, shelf);
                StringBuilder line = new StringBuilder("   row " + (row + 1) + ":");
                for (int column = 0; column < covers.getChildCount(); column++) {
                    BitmapDrawable cover = (BitmapDrawable) ((ImageView) covers.getChildAt(column)).getDrawable();
                    // Robolectric records the file a bitmap was decoded from; a cover with no
                    // drawable, no bitmap or no path prints as "-".
                    String path = cover == null || cover.getBitmap() == null ? null
                            : shadowOf(cover.getBitmap()).getCreatedFromPath();
                    // Only the file name is kept, so a row whose covers came from a.jpg, from
                    // nothing and from c.jpg prints as "row 1: a.jpg | - | c.jpg".
                    line.append(column == 0 ? " " : " | ").append(path == null ? "-" : new File(path).getName());
                }
                System.out.println(line);
            }
        }
        bookStore.stop();
    }
}
