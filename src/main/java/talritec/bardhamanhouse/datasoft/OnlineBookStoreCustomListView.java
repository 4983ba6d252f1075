/*
 * Shows a list whose rows each hold up to three book cover images read from a folder on external
 * storage, and turns a tap on an image into a download or open action for that book. Each image
 * slot pairs an image file name array with an id array of the same index, and the id is used to
 * read the Book record from the database through an open, read, close sequence. A book that is not
 * downloaded yet can be fetched by the inner AsyncTask, which writes the PDF to external storage
 * and then saves the writer image into the image folder. Back on the UI thread, the task updates
 * the book table, redraws the list and opens BookLauncherActivity for the new file.
 */
package talritec.bardhamanhouse.datasoft;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import talritec.bardhamanhouse.datasoft.database.BBHDatabaseManager;
import talritec.bardhamanhouse.datasoft.database.Book;
import talritec.bardhamanhouse.datasoft.util.ConnectionDetector;

/**
 * Adapter over three parallel columns of images, so one row position indexes all six arrays at
 * once.
 */
public class OnlineBookStoreCustomListView extends ArrayAdapter<String> {
    private Context context;
	/**
	 * Image file names that are resolved inside directory; index i of listOne, listTwo and
	 * listThree fills the three slots of row i.
	 */
	private String[] listOne;
	private String[] listTwo;
	private String[] listThree;
	/**
	 * Book ids as decimal strings matching the name arrays index for index; they are parsed with
	 * Integer.parseInt on each tap, so a non-numeric entry throws NumberFormatException.
	 */
	private String[] listOneId;
	private String[] listTwoId;
	private String[] listThreeId;
    /**
     * Shared by every click handler and by the download task; each use opens it, does one call and
     * closes it again.
     */
    private BBHDatabaseManager databaseManager;
    private LayoutInflater inflater;
    /**
     * Reassigned on every getView call to the views of the row being bound; the listeners do not
     * read these fields.
     */
    private ImageView ivOne;
    private ImageView ivTwo;
    private ImageView ivThree;
    /**
     * Cover images and downloaded writer images live in the same folder, so the writer image saved
     * by getBitmapFromURL can later be shown by getView.
     */
    private String root = Environment.getExternalStorageDirectory().toString();
    private File directory = new File(root + "/.BanglaBookHouse/ImageResource");
	
	public OnlineBookStoreCustomListView(Context context, String[] listOne, String[] listTwo, String[] listThree, String[] listOneId, String[] listTwoId, String[] listThreeId) {
		// Only listOne is handed to ArrayAdapter, so the row count equals listOne.length. With
		// lengths 5, 4 and 4, for example, there are 5 rows and row 4 shows only its first image.
		super(context, R.layout.single_row_booklist, listOne);
		this.context = context;
		this.listOne = listOne;
		this.listTwo = listTwo;
		this.listThree = listThree;
		this.listOneId = listOneId;
		this.listTwoId = listTwoId;
		this.listThreeId = listThreeId;
        // Built once per adapter and reused; its open and close calls bracket each read or update.
        this.databaseManager = new BBHDatabaseManager(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // A recycled row keeps its old bitmaps and listeners, so every slot below is set again for
        // the current position.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.single_row_booklist, null);
        }

            ivOne = (ImageView) rowView.findViewById(R.id.ivOne);
            ivTwo = (ImageView) rowView.findViewById(R.id.ivTwo);
            ivThree = (ImageView) rowView.findViewById(R.id.ivThree);
            // True for every row the adapter reports, because the row count comes from listOne.
            if (position < listOne.length) {
                File one = new File(directory, listOne[position]);
                // BitmapFactory.decodeFile returns null when the file is missing or cannot be
                // decoded, which leaves the slot empty.
                ivOne.setImageBitmap(BitmapFactory.decodeFile(one.getAbsolutePath()));
            }
            // listTwo may be shorter than listOne, so the last rows can have no second image.
            if (position < listTwo.length) {
                File two = new File(directory, listTwo[position]);
                ivTwo.setImageBitmap(BitmapFactory.decodeFile(two.getAbsolutePath()));
            } else {
                // Clearing matters for recycled rows; without it the bitmap from an earlier
                // position would stay visible.
                ivTwo.setImageBitmap(null);
            }
            if (position < listThree.length) {
                File three = new File(directory, listThree[position]);
                ivThree.setImageBitmap(BitmapFactory.decodeFile(three.getAbsolutePath()));
            } else {
                ivThree.setImageBitmap(null);
            }

            // The listener captures the final position parameter and is replaced on every bind, so
            // a recycled view always acts on its current row.
            ivOne.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    databaseManager.open();
                    // Relies on listOneId having an entry for every row, since the first slot has
                    // no length guard like the other two.
                    final Book book = databaseManager.readBookInformationbyBookId(Integer.parseInt(listOneId[position]));
                    databaseManager.close();
                    // Only 0 counts as not downloaded; any other value takes the open branch.
                    if (book.is_downloaded == 0) { // if not downloaded
                        ConnectionDetector internet = new ConnectionDetector(context);
                        // The download prompt appears only when a connection is detected;
                        // otherwise the user is offered the Wi-Fi settings screen.
                        if(internet.isConnectingToInternet()) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            alertDialogBuilder.setTitle(book.title)
                                    .setMessage("Do you want to download this pdf?")
                                    .setCancelable(false)
                                    .setPositiveButton("download",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // The book id is parsed again from the captured
                                                    // position rather than taken from the Book record.
                                                    PdfDownloader downloader = new PdfDownloader(book.file_name, book.title, book.writer_front_image, Integer.parseInt(listOneId[position]));
                                                    downloader.execute();
                                                }
                                            });
                            // Cancelling only dismisses the prompt; no download task is created.
                            alertDialogBuilder.setNegativeButton("no",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });

                            AlertDialog alert = alertDialogBuilder.create();
                            alert.show();
                        } else {
                            AlertDialog.Builder alert = new AlertDialog.Builder(context);
                            alert.setTitle("No Internet!");
                            alert.setMessage("Do you want to go Internet Settings?");
                            alert.setCancelable(true);
                            alert.setPositiveButton("settings", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // ACTION_WIFI_SETTINGS opens the system Wi-Fi screen; after
                                    // returning, the user has to tap the image again to retry.
                                    Intent internetSettingIntent = new Intent(
                                            Settings.ACTION_WIFI_SETTINGS);
                                    context.startActivity(internetSettingIntent);
                                }
                            });
                            // Empty handler: an AlertDialog button dismisses the dialog by itself.
                            alert.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                }
                            });
                            alert.show();
                        }
                    } else { // if already downloaded
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                        alertDialogBuilder.setTitle(book.title + " is already downloaded!")
                                .setMessage("Do you want to open this pdf?")
                                .setCancelable(false)
                                .setPositiveButton("open pdf",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // This path passes only file_name, while the
                                                // post-download launch also passes book_title.
                                                Intent intent = new Intent(context, BookLauncherActivity.class);
                                                intent.putExtra("file_name", book.file_name);
                                                context.startActivity(intent);
                                            }
                                        });
                        alertDialogBuilder.setNegativeButton("no",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alert = alertDialogBuilder.create();
                        alert.show();
                    }
                }
            });

            // Same flow as the first slot, but for listTwo and listTwoId.
            ivTwo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows past the end of listTwoId have an empty second slot, so a tap there is
                    // ignored before any parse or database read.
                    if (position >= listTwoId.length) {
                        return;
                    }
                    databaseManager.open();
                    final Book book = databaseManager.readBookInformationbyBookId(Integer.parseInt(listTwoId[position]));
                    databaseManager.close();
                    if (book.is_downloaded == 0) { // if not downloaded
                        ConnectionDetector internet = new ConnectionDetector(context);
                        if(internet.isConnectingToInternet()) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            alertDialogBuilder.setTitle(book.title)
                                    .setMessage("Do you want to download this pdf?")
                                    .setCancelable(false)
                                    .setPositiveButton("download",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // Uses listTwoId for the id written back after a
                                                    // successful download.
                                                    PdfDownloader downloader = new PdfDownloader(book.file_name, book.title, book.writer_front_image, Integer.parseInt(listTwoId[position]));
                                                    downloader.execute();
                                                }
                                            });
                            alertDialogBuilder.setNegativeButton("no",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });

                            AlertDialog alert = alertDialogBuilder.create();
                            alert.show();
                        } else {
                            AlertDialog.Builder alert = new AlertDialog.Builder(context);
                            alert.setTitle("No Internet!");
                            alert.setMessage("Do you want to go Internet Settings?");
                            alert.setCancelable(true);
                            alert.setPositiveButton("settings", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent internetSettingIntent = new Intent(
                                            Settings.ACTION_WIFI_SETTINGS);
                                    context.startActivity(internetSettingIntent);
                                }
                            });
                            alert.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                }
                            });
                            alert.show();
                        }
                    } else { // if already downloaded
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                        alertDialogBuilder.setTitle(book.title + " is already donwloaded!")
                                .setMessage("Do you want to open this pdf?")
                                .setCancelable(false)
                                .setPositiveButton("open pdf",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                Intent intent = new Intent(context, BookLauncherActivity.class);
                                                intent.putExtra("file_name", book.file_name);
                                                context.startActivity(intent);
                                            }
                                        });
                        alertDialogBuilder.setNegativeButton("no",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alert = alertDialogBuilder.create();
                        alert.show();
                    }
                }
            });

            // Same flow as the other slots, for listThree and listThreeId.
            ivThree.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows past the end of listThreeId show no third image, so the tap does
                    // nothing.
                    if (position >= listThreeId.length) {
                        return;
                    }
                    databaseManager.open();
                    final Book book = databaseManager.readBookInformationbyBookId(Integer.parseInt(listThreeId[position]));
                    databaseManager.close();
                    if (book.is_downloaded == 0) { // if not downloaded
                        ConnectionDetector internet = new ConnectionDetector(context);
                        if(internet.isConnectingToInternet()) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            alertDialogBuilder.setTitle(book.title)
                                    .setMessage("Do you want to download this pdf?")
                                    .setCancelable(false)
                                    .setPositiveButton("download",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // Uses listThreeId for the id written back after a
                                                    // successful download.
                                                    PdfDownloader downloader = new PdfDownloader(book.file_name, book.title, book.writer_front_image, Integer.parseInt(listThreeId[position]));
                                                    downloader.execute();
                                                }
                                            });
                            alertDialogBuilder.setNegativeButton("no",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });

                            AlertDialog alert = alertDialogBuilder.create();
                            alert.show();
                        } else {
                            AlertDialog.Builder alert = new AlertDialog.Builder(context);
                            alert.setTitle("No Internet!");
                            alert.setMessage("Do you want to go Internet Settings?");
                            alert.setCancelable(true);
                            alert.setPositiveButton("settings", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent internetSettingIntent = new Intent(
                                            Settings.ACTION_WIFI_SETTINGS);
                                    context.startActivity(internetSettingIntent);
                                }
                            });
                            alert.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                }
                            });
                            alert.show();
                        }
                    } else { // if already downloaded
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                        alertDialogBuilder.setTitle(book.title + " is already downloaded!")
                                .setMessage("Do you want to open this pdf?")
                                .setCancelable(false)
                                .setPositiveButton("open pdf",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                Intent intent = new Intent(context, BookLauncherActivity.class);
                                                intent.putExtra("file_name", book.file_name);
                                                context.startActivity(intent);
                                            }
                                        });
                        alertDialogBuilder.setNegativeButton("no",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = alertDialogBuilder.create();
                        alert.show();
                    }
                }
            });

        // Returns the recycled or newly inflated row with its images and listeners set for this
        // position.
        return rowView;
    }
	
	/**
	 * Downloads one image by name and stores it as a PNG under the same name in directory. It
	 * performs network I/O, so it is only called from PdfDownloader.doInBackground on a worker
	 * thread, where Android allows it.
	 */
	private void getBitmapFromURL(String image_name) {
        Bitmap bm = null;
        // The requested name is appended directly to the base path, so the same string names both
        // the remote file and the local file.
        String src = "http://bookstore.example/files/images/" + image_name;
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream yields null for content that is not an image; that null stops the save
            // step below.
            bm = BitmapFactory.decodeStream(input);
            input.close();

        } catch (IOException e) {
            // A network failure is only logged and leaves bm null, so nothing is written.
            e.printStackTrace();
        }
//        == Store ImageResource locally ==
        try {
            // The folder is created on first use; if mkdirs fails, opening the output stream
            // throws FileNotFoundException, which is caught below.
            if (!directory.exists()) {
                directory.mkdirs();
            }
        } catch (Exception exception){
            exception.printStackTrace();
        }
        File file = new File(directory, image_name);
        // Nothing is written when there is no bitmap or the name resolves outside directory, for
        // example a name with "../" parts.
        if (bm == null || !isInsideDirectory(directory, file)) {
            return;
        }
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // outStream stays null when the file could not be opened, and then the bitmap is dropped.
        if (outStream != null) {
            if (bm != null) {
                // PNG is lossless, so the quality value 100 is ignored by compress.
                bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            }
            try {
                outStream.flush();
                outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares canonical paths, which resolve "..", "." and symbolic links. With base
     * /s/.BanglaBookHouse/ImageResource, the name "../x.png" resolves to /s/.BanglaBookHouse/x.png
     * and fails the prefix test. The appended separator stops a sibling such as
     * ImageResource2/x.png from matching. A path that cannot be resolved returns false.
     */
    private boolean isInsideDirectory(File base, File file) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Runs one PDF download: onPreExecute shows a blocking progress dialog on the UI thread,
     * doInBackground fetches the PDF and then the writer image on a worker thread, and
     * onPostExecute reports the result, updates the database and opens the book.
     */
    private class PdfDownloader extends AsyncTask<Void, Void, Void> {
        /**
         * Base address; file_name is appended unencoded to form the request URL.
         */
        String src = "http://bookstore.example/files/pdf/";
        File sdCardPath = null;
        String file_name;
        String book_title;
        String writer_front_image;
        int book_id;
        /**
         * Set only by failures in the PDF step; a failed writer image download leaves it false.
         */
        boolean failed;
        ProgressDialog progress_dialog;


        public PdfDownloader(String file_name, String book_title, String writer_front_image, int book_id) {
            this.file_name = file_name;
            this.writer_front_image = writer_front_image;
            this.book_id = book_id;
            this.book_title = book_title;
            // The target path is fixed at construction; the PdfResource folder is not created by
            // this task, so if it is absent the FileOutputStream throws and the download counts as
            // failed.
            sdCardPath = new File(root + "/.BanglaBookHouse/PdfResource", file_name);
            System.out.println("path: " + sdCardPath.toString());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Non-cancelable and indeterminate, so the list cannot be used until onPostExecute
            // dismisses it.
            progress_dialog = new ProgressDialog(context);
            progress_dialog.setMessage("Downloading . . . Please wait! ");
            progress_dialog.setIndeterminate(true);
            progress_dialog.setCancelable(false);
            try {
                // An exception while showing the dialog is only logged, and the download still
                // proceeds.
                progress_dialog.show();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Rejects a file_name that would resolve outside PdfResource before any file is
                // created or any request is made.
                if (!isInsideDirectory(new File(root + "/.BanglaBookHouse/PdfResource"), sdCardPath)) {
                    throw new IOException("Invalid file name: " + file_name);
                }
                // The output file is created before the request, so it exists even when the
                // connection then fails.
                FileOutputStream f = new FileOutputStream(sdCardPath.toString());
                URL u = new URL(src + file_name);
                HttpURLConnection c = (HttpURLConnection) u.openConnection();
                c.setRequestMethod("GET");
                c.setDoInput(true);
                c.connect();

                InputStream in = c.getInputStream();

                // Copies the response in 1024-byte chunks; the loop ends when read returns -1 at
                // end of stream.
                byte[] buffer = new byte[1024];
                int len1 = 0;
                while ((len1 = in.read(buffer)) > 0) {
                    f.write(buffer, 0, len1);
                }
                f.close();

            } catch (Exception e) {
                // Any exception, including bad URLs, HTTP errors raised by getInputStream and
                // write errors, marks the task failed.
                failed = true;
                e.printStackTrace();
            }

//			download writer image
            getBitmapFromURL(writer_front_image);

            // No value is passed on; onPostExecute reads failed and the stored fields instead.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissed before either outcome is reported, so the screen is released on both
            // paths.
            progress_dialog.dismiss();
            if (failed) {
                Toast.makeText(context, "download failed", Toast.LENGTH_SHORT).show();
                // On failure, the database is left as it was and nothing is launched.
                return;
            }
            Toast.makeText(context, "download completed", Toast.LENGTH_SHORT).show();
            databaseManager.open();
            // The boolean result is only logged; the list refresh and book launch happen either
            // way.
            boolean flag = databaseManager.updateBookTable(book_id);
            databaseManager.close();
            if (flag) {
                System.out.println("success: book id is " + book_id);
            } else {
                System.out.println("failed");
            }

            // Rebinding the rows decodes images from directory again, which now includes the
            // writer image just saved.
            notifyDataSetChanged();
            // Opens the new file right away, passing both the file name and the title.
            Intent intent = new Intent(context, BookLauncherActivity.class);
            intent.putExtra("file_name", file_name);
            intent.putExtra("book_title", book_title);
            context.startActivity(intent);
        }
    }
}
