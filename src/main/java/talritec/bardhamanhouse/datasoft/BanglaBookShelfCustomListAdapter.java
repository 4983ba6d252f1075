/*
 * Binds a three-column shelf of cover images, one row per entry of the first name array. Each
 * column loads the files named in its own array from an external storage image directory. A tap
 * opens either a book in BookLauncherActivity or a writer's books in CategoryBasedBookLocalShelf.
 * The tap finds its item through index tables that the constructor builds from the size of
 * BanglaBookShelfHome.books or writers. The name arrays must follow the same split and order for a
 * tap to open the item whose image it shows. For the publisher and category types no tables are
 * built and taps do nothing.
 */
package talritec.bardhamanhouse.datasoft;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.io.File;

import talritec.bardhamanhouse.datasoft.database.Book;
import talritec.bardhamanhouse.datasoft.database.Writer;

public class BanglaBookShelfCustomListAdapter extends ArrayAdapter<String> {

	/**
	 * These are the column arrays of image file names. listOne also backs the ArrayAdapter and so
	 * sets the row count.
	 */
	private String[] listOne,listTwo,listThree;
	private Context context;
	private LayoutInflater layoutInflater;
	private ImageView imageView1, imageView2, imageView3;
	int counter = 0;
	/**
	 * Per-column tables from row position to an index in BanglaBookShelfHome.books or writers;
	 * they stay null for other types.
	 */
	private int counterOne[],counterTwo[],counterThree[];
	private String category_type;
	private String root = Environment.getExternalStorageDirectory().toString();
	private File image_directory = new File(root + "/.BanglaBookHouse/ImageResource");

	public BanglaBookShelfCustomListAdapter(String[] stringOne,String[] stringTwo,
			String[] stringThree,String category_type,
			Context context){

		// stringOne is the backing array, so getCount returns listOne.length and every position
		// passed to getView is below it.
		super(context, R.layout.single_row_booklist, stringOne);

		this.context = context;
		this.listOne = stringOne;
		this.listTwo = stringTwo;
		this.listThree = stringThree;
		this.category_type = category_type;
		// Only book and writer build index tables; the publisher and category branches are empty
		// statements.
		if(category_type.equals("book"))
			splitArrayList(BanglaBookShelfHome.books.size());
		else if(category_type.equals("writer"))
			splitArrayList(BanglaBookShelfHome.writers.size());
		else if(category_type.equals("publisher"))
			;
		else if(category_type.equals("category"))
			;

		layoutInflater = (LayoutInflater)context.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View rowView = convertView;

		// A row is inflated only once; a recycled convertView gets this position's images and
		// listeners again.
		if(rowView == null){
			//on render call's, png images will not get to render one by one.
			rowView = layoutInflater.inflate(R.layout.single_row_booklist,null);
		}
			imageView1 = (ImageView) rowView.findViewById(R.id.ivOne);
			imageView2 = (ImageView) rowView.findViewById(R.id.ivTwo);
			imageView3 = (ImageView) rowView.findViewById(R.id.ivThree);

			File file;
			Bitmap bitmap;

			// The second and third columns can be one shorter than the first. In that case the
			// slot is left without an image.
			if (position < listOne.length) {
				// Every position is below listOne.length, since the row count comes from it, so
				// column one needs no else branch. decodeFile returns null for a missing or
				// unreadable file, which leaves the view blank.
				file = new File(image_directory,listOne[position]);
				bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				imageView1.setImageBitmap(bitmap);
			}

			if (position < listTwo.length) {
				file = new File(image_directory,listTwo[position]);
				bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				imageView2.setImageBitmap(bitmap);
			} else {
				imageView2.setImageBitmap(null);
			}

			if (position < listThree.length) {
				file = new File(image_directory,listThree[position]);
				bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				imageView3.setImageBitmap(bitmap);
			} else {
				imageView3.setImageBitmap(null);
			}

			// This listener has no bounds check, so counterOne must be at least as long as listOne
			// or the lookup throws.
			imageView1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(category_type.equals("book")){
						// counterOne maps the row to a list index, and the book's file name and
						// title go to the reader.
						Book book = BanglaBookShelfHome.books.get(counterOne[position]);
						Intent intent=new Intent(context,BookLauncherActivity.class);
						intent.putExtra("file_name",book.file_name);
						intent.putExtra("book_title", book.title);
						context.startActivity(intent);
					}
					else if(category_type.equals("writer")){
						// A writer tap lists that writer's books by passing type "book" and the
						// writer's id.
						Writer writer = BanglaBookShelfHome.writers.get(counterOne[position]);
						Intent intent=new Intent(context,CategoryBasedBookLocalShelf.class);
						intent.putExtra("type","book");
						intent.putExtra("id",writer.writer_id);
						context.startActivity(intent);
					}else if(category_type.equals("publisher"))
						;
					else if(category_type.equals("category"))
						;
					
				}
			});

			imageView2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Rows past the end of the shorter second column show no image and ignore
					// taps.
					if(position >= listTwo.length)
						return;
					if(category_type.equals("book")){
						Book book = BanglaBookShelfHome.books.get(counterTwo[position]);
						Intent intent=new Intent(context,BookLauncherActivity.class);
						intent.putExtra("file_name",book.file_name);
						intent.putExtra("book_title", book.title);
						context.startActivity(intent);
					}
					else if(category_type.equals("writer")){
						Writer writer = BanglaBookShelfHome.writers.get(counterTwo[position]);
						Intent intent=new Intent(context,CategoryBasedBookLocalShelf.class);
						intent.putExtra("type","book");
						intent.putExtra("id",writer.writer_id);
						context.startActivity(intent);
						System.out.println("two: "+writer.name);
					}else if(category_type.equals("publisher"))
						;
					else if(category_type.equals("category"))
						;
					
				}
			});

			imageView3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// This is the same guard as column two, for the third column's possibly
					// shorter length.
					if(position >= listThree.length)
						return;
					if(category_type.equals("book")){
						Book book = BanglaBookShelfHome.books.get(counterThree[position]);
						Intent intent=new Intent(context,BookLauncherActivity.class);
						intent.putExtra("file_name",book.file_name);
						intent.putExtra("book_title", book.title);
						context.startActivity(intent);
					}
					else if(category_type.equals("writer")){
						Writer writer = BanglaBookShelfHome.writers.get(counterThree[position]);
						Intent intent=new Intent(context,CategoryBasedBookLocalShelf.class);
						intent.putExtra("type","book");
						intent.putExtra("id",writer.writer_id);
						context.startActivity(intent);
						System.out.println("three: "+writer.name);
					}else if(category_type.equals("publisher"))
						;
					else if(category_type.equals("category"))
						;
					
				}
			});
		return rowView;
	}

	/**
	 * Gives each column a contiguous run of the indexes 0 to size-1, with run sizes differing by
	 * at most one and the extras going to the first columns. For example, size 5 gives counterOne
	 * {0,1}, counterTwo {2,3} and counterThree {4}.
	 */
	private void splitArrayList(int size) {
		int count = 0;

		int countMinSize = (size/3);
		int sizetoSplitOne;
		int sizetoSplitTwo;
		int sizetoSplitThree;

		if (size%3 == 0) {
			sizetoSplitOne = countMinSize;
			sizetoSplitTwo = countMinSize;
			sizetoSplitThree = countMinSize;

		}else{

			int remFiles = size%3;

			if (remFiles == 1 && remFiles < 1) {
				sizetoSplitOne = 1;
				sizetoSplitTwo = 0;
				sizetoSplitThree = 0;
			}
			else if (remFiles == 2 && remFiles<1) {
				sizetoSplitOne = 1;
				sizetoSplitTwo = 1;
				sizetoSplitThree = 0;
			}
			else if (remFiles == 2 && remFiles>1) {
				sizetoSplitOne = countMinSize+1;
				sizetoSplitTwo = countMinSize+1;
				sizetoSplitThree = countMinSize;
			}
			else{
				sizetoSplitOne = countMinSize+1;
				sizetoSplitTwo = countMinSize;
				sizetoSplitThree = countMinSize;
			}
		}

		counterOne = new int[sizetoSplitOne];
		counterTwo = new int[sizetoSplitTwo];
		counterThree = new int[sizetoSplitThree];
		// count carries on across the three loops, so no index is repeated or skipped.
		for(int i = 0;i < counterOne.length;i++){
			counterOne[i] = count++;
		}
		for(int i = 0;i < counterTwo.length;i++){
			counterTwo[i] = count++;
		}
		for(int i = 0;i < counterThree.length;i++){
			counterThree[i] = count++;
		}
	}
}
