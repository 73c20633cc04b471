/*
 * Shows the images saved in the Floating_Camera_Images folder on external storage as a grid of
 * 150×150 thumbnails with their file names. onCreateView lists the folder into the shared fileName
 * list, hands that same list to the inner ImageAdapter and wires the grid's listeners. A tap opens
 * the file in an external image viewer through a FileProvider URI. A long press asks for
 * confirmation, deletes the file and removes its name from the list. onResume rebuilds the list
 * from disk and redraws, so the grid matches the folder each time the fragment returns.
 */
package com.Zenrelin.FloatingCamera;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;

import java.io.File;
import java.util.ArrayList;

public class ImageFragment extends Fragment {
    View view;
    GridView listView;
    Context mContext;
    String file_name, root, ptr;
    ImageAdapter adapter;
    Bitmap crop_bitmap;
    File imageDir;
    File imageDir1;
    File[] subFiles;
    File[] mediaFiles;
    String[] filecheck;
    ImageView back;
    TextView texthint;
    String name = null;
    /**
     * The adapter holds this same list instance, so any add, remove or clear here shows in the
     * grid once notifyDataSetChanged is called.
     */
    ArrayList<String> fileName = new ArrayList<>();
    FileDescriptorBitmapDecoder fileDescriptorBitmapDecoder;

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        view = inflater.inflate(R.layout.video_folder,container,false);
        listView = view.findViewById(R.id.gridView1);
        BitmapPool bitmapPool = Glide.get(getActivity()).getBitmapPool();
        // VideoBitmapDecoder is built with 1,000,000 microseconds, so it decodes the frame near
        // the one-second mark.
        int microSecond = 1000000;
        VideoBitmapDecoder videoBitmapDecoder = new VideoBitmapDecoder(microSecond);
        fileDescriptorBitmapDecoder = new FileDescriptorBitmapDecoder(
                videoBitmapDecoder, bitmapPool, DecodeFormat.PREFER_ARGB_8888
        );

        // Every path built later in this class is root plus the folder name plus a file name, so
        // root must be set before the listeners or the adapter run.
        root=Environment.getExternalStorageDirectory().toString();
        texthint=view.findViewById(R.id.texthint);
        imageDir = new File(root + "/Floating_Camera_Images");

        // listFiles returns null when the folder does not exist. mediaFiles.length then throws,
        // the catch below prints it, and the list stays empty without setting the hint text.
        mediaFiles = imageDir.listFiles();

        try {
            if (mediaFiles.length > 0) {
                texthint.setVisibility(View.GONE);
                // Every entry in the folder is added, subdirectories included, in whatever order
                // listFiles returned them.
                for (File f : mediaFiles) {
                    fileName.add(readFileName(f));
                }
            } else {
                texthint.setText("No Images Captured!");
                texthint.setVisibility(View.VISIBLE);
            }
        }catch(Exception ex){
            ex.printStackTrace();

        }

        adapter=new ImageAdapter(fileName);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Grid position indexes fileName directly. If listFiles returned a.jpg then b.jpg,
                // position 1 opens root + "/Floating_Camera_Images/b.jpg".
                String itemName=fileName.get(position);
                String file_dir = root + "/Floating_Camera_Images/"+itemName;
                File file=new File(file_dir);

                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                // FileProvider only accepts an authority declared by the app, and it throws if the
                // file lies outside that provider's configured paths.
                Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".myfileprovider", file);
                // Without this flag the receiving viewer app could not read the content URI.
                myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                myIntent.setDataAndType(uri, "image/*");
                startActivity(myIntent);
            }
        });


        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
                // Returning true consumes the long press, so the item click listener does not also
                // open the file.
                Show_Alert_box(view.getContext(),"Do you want to delete the file?",position);
                return true;
            }
        });
        return view;
    }

    public String readFileName(File f) {
        return f.getName();
    }
    /**
     * Returns ThumbnailUtils' MINI_KIND thumbnail of the video at the given path.
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public static Bitmap getVideoFrame(String videoPath) {
        return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
    }

    @SuppressLint({"InlinedApi", "NewApi"})
    public void Show_Alert_box(Context context, String message, final int position) {
        // The position is captured when the dialog is built, and the Ok handler deletes whichever
        // name is at that index when it is pressed.
        final AlertDialog alertDialog = new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    String itemName=fileName.get(position);
                    String file_dir = root + "/Floating_Camera_Images/"+itemName;
                    File file = new File(file_dir);
                    // The name leaves the list only when File.delete succeeds. For example, with
                    // [a, b, c] and position 1, deleting b leaves [a, c] and the grid shows two
                    // items. Exceptions here are swallowed, and the refresh below still runs.
                    if (file.exists()) {
                        if (file.delete()) {
                            fileName.remove(position);
                        }
                    } else {
                        Snackbar.make(listView, "No file exist", Snackbar.LENGTH_SHORT).show();
                    }
                }catch(Exception ex){

                }
                // Once the last file is gone, the empty-folder hint is shown again.
                if(fileName.size()==0){
                    texthint.setText("No Images Captured!");
                    texthint.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                listView.invalidateViews();
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setMessage(message);
        alertDialog.show();
    }
    /**
     * Deletes children depth first, because File.delete fails on a directory that still has
     * entries. files is null for a plain file, so that case reaches the final delete directly.
     */
    public static void deleteFolder(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f: files) {
                if (f.isDirectory())
                    deleteFolder(f);
                else
                    f.delete();
            }
        }
        file.delete();

    }
    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after the first onCreateView, so the list filled there is
        // cleared here before refilling. Otherwise every name would appear twice.
        mediaFiles=imageDir.listFiles();
        if(fileName.size()>0)
            fileName.clear();
        try {
            if(mediaFiles.length>0) {
                texthint.setVisibility(View.GONE);
                for (File f : mediaFiles) {
                    fileName.add(readFileName(f));
                }
            }
            else {
                texthint.setText("No Images Captured!");
                texthint.setVisibility(View.VISIBLE);
            }
        }catch(Exception ex){
            ex.printStackTrace();

        }
        adapter.notifyDataSetChanged();
        listView.invalidateViews();

    }
    /**
     * Serves grid rows from the shared name list. getItem and getItemId both return the position
     * itself.
     */
    public class ImageAdapter extends BaseAdapter {
        ArrayList<String> fileNames;
        LayoutInflater inflater;
        Bitmap bitmap;


        public ImageAdapter(ArrayList<String> fileName) {
            fileNames = fileName;
            mContext = getActivity();
        }

        @Override
        public int getCount() {
            return fileNames.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final View row = getActivity().getLayoutInflater().inflate(R.layout.item, parent, false);
            ImageView imageView=row.findViewById(R.id.slide);
            TextView textview=row.findViewById(R.id.textslide);
            String itemName=fileName.get(position);
            textview.setText(itemName);
            String file_dir = root + "/Floating_Camera_Images/"+itemName;
            // Glide loads the file path as a bitmap scaled and center-cropped to 150×150. It skips
            // the memory cache and shows black until the load finishes.
            Glide
                    .with(getActivity())
                    .load(file_dir)
                    .asBitmap()
                    .override(150, 150)
                    .centerCrop()
                    .skipMemoryCache(true)
                    .placeholder(R.color.black)
                    .into(imageView);


            return row;

        }
    }
}
