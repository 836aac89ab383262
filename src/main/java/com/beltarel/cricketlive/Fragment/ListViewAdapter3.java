/*
 * Turns a list of playlist-item maps into list rows. getView inflates a new row on every call,
 * sets its title, starts a LoadThumbnail task for the row's image, and gives the row a click
 * listener that opens the item's YouTube watch URL. The adapter keeps the very list passed to its
 * constructor, with no copy, and reads it on every call. The download runs off the UI thread, and
 * its result is set on the row's ImageView back on the UI thread.
 */
package com.beltarel.cricketlive.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltarel.cricketlive.Highlights;
import com.beltarel.cricketlive.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows a playlist item a row, its title and its thumbnail; a tap on a row opens its video.
 */
public class ListViewAdapter3 extends BaseAdapter {

    Context context;
    /**
     * Each map is one playlist item read by the keys Highlights.TITLE, Highlights.imgURL and
     * Highlights.VIDEO_ID.
     */
    ArrayList<HashMap<String, String>> data;

    public ListViewAdapter3(Context context, ArrayList<HashMap<String, String>> arraylist) {
        this.context = context;
        data = arraylist;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an item only while the list keeps
        // its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row each time, so that no thumbnail still loading lands on another item's row.
        View itemView = LayoutInflater.from(context).inflate(R.layout.listview_item3, parent, false);
        // Final so the click listener can capture it, which ties the click to the item bound when
        // the row was built.
        final HashMap<String, String> item = data.get(position);
        ((TextView) itemView.findViewById(R.id.title)).setText(item.get(Highlights.TITLE));
        // One download per getView call, and nothing is cached, so a row that is built again
        // downloads its thumbnail again.
        new LoadThumbnail(itemView.findViewById(R.id.thumbnail)).execute(item.get(Highlights.imgURL));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com/watch?v=" + item.get(Highlights.VIDEO_ID))));
            }
        });
        return itemView;
    }

    // Downloads a thumbnail off the UI thread and sets it on its row.
    private static class LoadThumbnail extends AsyncTask<String, Void, Bitmap> {
        private final ImageView imageView;

        LoadThumbnail(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            // A missing or malformed URL or a network error ends in the catch below;
            // try-with-resources closes the stream on both paths.
            try (InputStream in = new URL(urls[0]).openStream()) {
                // decodeStream returns null for bytes it cannot decode, so null can reach
                // onPostExecute without an exception.
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", "Could not load " + urls[0], e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the UI thread; a failed load arrives here as null and is set as is.
            imageView.setImageBitmap(bitmap);
        }
    }
}
