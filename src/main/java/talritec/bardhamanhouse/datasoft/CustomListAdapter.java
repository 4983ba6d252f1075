/*
 * Fills a bookshelf list in which each row shows up to three cover images, and opens
 * BookLauncherActivity with a book path and a directory when a cover is tapped. The three string
 * arrays set the layout: empty second and third arrays give one cover per row, an empty third
 * array gives two, otherwise three. The writer string picks which drawable covers appear, and for
 * one writer value it also changes which array and index give the path. getView reassigns the
 * image view fields for each row, and every click listener captures that row's position.
 */
package talritec.bardhamanhouse.datasoft;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

public class CustomListAdapter extends ArrayAdapter<String> {

    // Initializing the variable
    private Context context;
    /**
     * Paths for the first cover of each row; this array is also the adapter's item list, so its
     * length sets the row count.
     */
    private String[] lstStringOne;
    /**
     * Paths for the second cover; when this and the third array are both empty, the second and
     * third image views are hidden.
     */
    private String[] lstStringTwo;
    /**
     * Paths for the third cover; an empty array hides the third image view.
     */
    private String[] lstStringThree;
    private String writer;
    private LayoutInflater layoutInflater;
    /**
     * Reassigned on every getView call, so after a call they point at the last row built.
     */
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    /**
     * Passed unchanged to BookLauncherActivity as the dir extra on every tap.
     */
    private String sdCard;

    // Cover images for each column of the list
    int imageListOne[] = new int[] { R.drawable.nouka_dubi, R.drawable.dena_pawna,
            R.drawable.didi };

    /**
     * Each cover table has three entries indexed by row position, so these tables cover rows 0 to
     * 2.
     */
    int imageListTwo[] = new int[] { R.drawable.projapotir_nibondh, R.drawable.echcha_puron,
            R.drawable.ekta_golpo };
    
    int imageListThree[] = new int[] { R.drawable.rajorshi, R.drawable.kabuliwala, R.drawable.sworno};
    
    /**
     * For the writer with its own tables, row r shows masumImageListOne[r], masumImageListTwo[r]
     * and masumImageListThree[r]; row 1, for example, shows anginay_joshnate_4, _5 and _6.
     */
    int masumImageListOne[] = new int[] { R.drawable.anginay_joshnate_1, R.drawable.anginay_joshnate_4, R.drawable.anginay_joshnate_7 };
    int masumImageListTwo[] = new int[] { R.drawable.anginay_joshnate_2, R.drawable.anginay_joshnate_5, R.drawable.anginay_joshnate_8 };
    int masumImageListThree[] = new int[] { R.drawable.anginay_joshnate_3, R.drawable.anginay_joshnate_6, R.drawable.anginay_joshnate_9 };
    
    int masumImageListFour[] = new int[] { R.drawable.anginay_joshnate_7, R.drawable.anginay_joshnate_8, R.drawable.anginay_joshnate_9 };

    public CustomListAdapter(String[] lstOne, String[] lstTwo, String[] lstThree, String sdCard,
            String writer, Context context) {
        // ArrayAdapter receives lstOne, so getCount equals lstOne.length; the other arrays are
        // indexed by the same row position in the default paths.
        super(context, R.layout.single_row_booklist, lstOne);

        this.lstStringOne = lstOne;
        this.lstStringTwo = lstTwo;
        this.lstStringThree = lstThree;
        this.sdCard = sdCard;
        this.context = context;
        this.writer = writer;

        // Fetched once here and reused by getView for every inflated row.
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView = convertView;

        // Reuses a recycled row when one is given; otherwise inflates a new one with no parent.
        if (rowView == null) {

            rowView = layoutInflater.inflate(R.layout.single_row_booklist, null);
            Log.v("HolderTag: ", "View Holder");

        }

        // Find the image views of this row
        imageView1 = (ImageView) rowView.findViewById(R.id.ivOne);
        imageView2 = (ImageView) rowView.findViewById(R.id.ivTwo);
        imageView3 = (ImageView) rowView.findViewById(R.id.ivThree);

        // Array lengths decide the column count: one visible cover when both later arrays are
        // empty, two when only the third is empty, else three. This method only ever sets
        // visibility to GONE.
        if (lstStringTwo.length == 0 && lstStringThree.length == 0) {

            imageView2.setVisibility(View.GONE);
            imageView3.setVisibility(View.GONE);

            // For the four named writers, the single cover is a fixed drawable whatever the
            // position; any other writer uses imageListOne[position].
            if (writer.equals("bivuti")) {

                imageView1.setImageResource(R.drawable.chader_bivuti);
            } else if (writer.equals("bangkim")) {

                imageView1.setImageResource(R.drawable.bibid_two_bankim);
            } else if (writer.equals("isshor")) {

                imageView1.setImageResource(R.drawable.nitibodh_isshor);
            } else if (writer.equals("jagdish")) {

                imageView1.setImageResource(R.drawable.obekto_jagdish);
            } else
                imageView1.setImageResource(imageListOne[position]);
        } else if (lstStringThree.length == 0) {

            imageView3.setVisibility(View.GONE);

            // In the two-column case only bangkim sets fixed covers; the other named writers set
            // no image here, and any other writer uses the default tables by row.
            if (writer.equals("bivuti")) {

                

            } else if (writer.equals("bangkim")) {

                imageView1.setImageResource(R.drawable.bibid_one_bankim);
                imageView2.setImageResource(R.drawable.bibid_two_bankim);
            } else if (writer.equals("isshor")) {
                
               

            } else if (writer.equals("jagdish")) {

               
            } else {
                imageView1.setImageResource(imageListOne[position]);
                imageView2.setImageResource(imageListTwo[position]);
            }
         

        } else { 

            // In the three-column case the first four named writers set no image, the last writer
            // checked uses its own tables, and any other writer uses the default tables by row.
            if (writer.equals("bivuti")) {

                
            } else if (writer.equals("bangkim")) {

               
            } else if (writer.equals("isshor")) {

                

            } else if (writer.equals("jagdish")) {

               

            }  else if (writer.equals("masum")) {

                imageView1.setImageResource(masumImageListOne[position]);
                 imageView2.setImageResource(masumImageListTwo[position]);
                 
                imageView3.setImageResource(masumImageListThree[position]);
            } 
                else {

                imageView1.setImageResource(imageListOne[position]);
                imageView2.setImageResource(imageListTwo[position]);
                imageView3.setImageResource(imageListThree[position]);
            }

           
        }

        imageView1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                  
                // position is final, so each listener keeps the row it was created for even after
                // the row view is recycled.
                Intent intent = new Intent(context, BookLauncherActivity.class);

                // For the default allocation and setup
                intent.putExtra("path", lstStringOne[position]);
                                
                
                // putExtra with the same key replaces the path set above; here the row picks the
                // array and the column picks the index, so tapping row 1's first cover opens
                // lstStringTwo[0].
                if(writer.equals("masum")){
                    
                    if(position == 0){
                        intent.putExtra("path", lstStringOne[0]);
                        System.out.println("TS1:"+lstStringOne[0]);
                    }
                    if(position == 1){
                        intent.putExtra("path", lstStringTwo[0]);
                        System.out.println("TS1:"+lstStringTwo[0]);
                    }
                    if(position == 2){
                        intent.putExtra("path", lstStringThree[0]);
                        System.out.println("TS1:"+lstStringThree[0] + ":"+position);
                    }
                }
                
                // Every tap sends the same directory along with the chosen path.
                intent.putExtra("dir", sdCard);

                 context.startActivity(intent);
            }
        });

        imageView3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, BookLauncherActivity.class);

                // Read before the writer check, so lstStringThree needs an entry at this position
                // even when the value is replaced below.
                intent.putExtra("path", lstStringThree[position]);
                
                // The third cover maps to index 2: row 0 opens lstStringOne[2], and row 2 opens
                // lstStringThree[2].
                if(writer.equals("masum")){
                    
                    if(position == 0){
                        intent.putExtra("path", lstStringOne[2]);
                        System.out.println("TS2:"+lstStringOne[2]+":"+position);
                    }
                    if(position == 1){
                        intent.putExtra("path", lstStringTwo[2]);
                        System.out.println("TS2:"+lstStringTwo[2]+":"+position);
                    }
                    if(position == 2){
                        intent.putExtra("path", lstStringThree[2]);
                        System.out.println("TS2:"+lstStringThree[2]+":"+position);
                    }
                }
                
                
                
                intent.putExtra("dir", sdCard);                
                 context.startActivity(intent);

            }
        });

        imageView2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, BookLauncherActivity.class);

                // Read before the writer check, so lstStringTwo needs an entry at this position
                // even when the value is replaced below.
                intent.putExtra("path", lstStringTwo[position]);
                
                // The second cover maps to index 1: row 1 opens lstStringTwo[1], and row 2 opens
                // lstStringThree[1].
                if(writer.equals("masum")){
                    
                    if(position == 0){
                        intent.putExtra("path", lstStringOne[1]);
                        System.out.println("TS3:"+lstStringOne[1]+":"+position);
                    }
                    if(position == 1){
                        intent.putExtra("path", lstStringTwo[1]);
                        System.out.println("TS3:"+lstStringTwo[1]+":"+position);
                    }
                    if(position == 2){
                        intent.putExtra("path", lstStringThree[1]);
                        System.out.println("TS3:"+lstStringThree[1]+":"+position);
                    }
                }
                
                
                intent.putExtra("dir", sdCard);

                 context.startActivity(intent);

            }
        });

        imageView1.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {

                // Shows the default path for this column and row; it does not reflect the
                // remapping that the tap listener applies for the special writer.
                Toast.makeText(context, lstStringOne[position] + " is clicked!", Toast.LENGTH_SHORT)
                        .show();

                // Returning false leaves the long press unconsumed, so the click listener can
                // still run when the press is released.
                return false;
            }
        });

        imageView2.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {

                Toast.makeText(context, lstStringTwo[position] + " is clicked!", Toast.LENGTH_SHORT)
                        .show();

                // Same as the first cover: the long press is not consumed.
                return false;
            }
        });

        imageView3.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                Toast.makeText(context, lstStringThree[position] + " is clicked!", Toast.LENGTH_SHORT)
                        .show();

                // Same as the first cover: the long press is not consumed.
                return false;
            }
        });

        // Whether reused or new, the row view comes back with its images and listeners set for
        // this position.
        return rowView;

    }

}
