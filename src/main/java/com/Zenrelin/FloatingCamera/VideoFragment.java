/*
 * Shows the recordings in the Floating_Camera folder on external storage as a grid of video
 * thumbnails with their file names. onCreateView lists the folder into the fileName list and
 * passes that same list to the inner ImageAdapter. That adapter draws each row's thumbnail from a
 * frame decoded by a Glide video decoder built once here. A tap hands the file to an external
 * player as video/mp4. A long press confirms and deletes the file. onResume relists the folder, so
 * the grid follows changes on disk.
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

public class VideoFragment extends Fragment {
    View view;
    GridView listView;
    Context mContext;
    String file_name, root, ptr;
    ImageAdapter adapter;
    Bitmap crop_bitmap;
    File videoDir;
    File videoDir1;
    File[] subFiles;
    File[] mediaFiles;
    String[] filecheck;
    ImageView back;
    TextView texthint;
    String name = null;
    /**
     * Shared by reference with the adapter, and read by the click, delete and refresh code through
     * grid positions.
     */
    ArrayList<String> fileName = new ArrayList<>();
    FileDescriptorBitmapDecoder fileDescriptorBitmapDecoder;

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        view = inflater.inflate(R.layout.video_folder,container,false);
        listView = view.findViewById(R.id.gridView1);
        BitmapPool bitmapPool = Glide.get(getActivity()).getBitmapPool();
        // The decoder grabs the frame at 1,000,000 microseconds (one second into each video).
        // getView attaches it to every thumbnail load.
        int microSecond = 1000000;
        VideoBitmapDecoder videoBitmapDecoder = new VideoBitmapDecoder(microSecond);
        fileDescriptorBitmapDecoder = new FileDescriptorBitmapDecoder(
                videoBitmapDecoder, bitmapPool, DecodeFormat.PREFER_ARGB_8888
        );

        root=Environment.getExternalStorageDirectory().toString();
        texthint=view.findViewById(R.id.texthint);
        // Click, delete and getView each rebuild full paths from root and this same folder name.
        videoDir = new File(root + "/Floating_Camera");

        // A missing folder makes listFiles return null. The length check then throws into the
        // catch, and nothing is listed.
        mediaFiles = videoDir.listFiles();

        try {
            if (mediaFiles.length > 0) {
                texthint.setVisibility(View.GONE);
                // The grid order follows the array order returned by listFiles.
                for (File f : mediaFiles) {
                    fileName.add(readFileName(f));
                }
            } else {
                texthint.setText("No Video Captured!");
                texthint.setVisibility(View.VISIBLE);
            }
        }catch(Exception ex){
            ex.printStackTrace();

        }

        adapter=new ImageAdapter(fileName);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String itemName=fileName.get(position);
                // If the list holds [x.mp4, y.mp4], position 0 resolves to root +
                // "/Floating_Camera/x.mp4".
                String file_dir = root + "/Floating_Camera/"+itemName;
                File file=new File(file_dir);

                // The authority string must match a FileProvider the app declares, or
                // getUriForFile throws before any intent is sent.
                Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".myfileprovider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Grants the chosen player temporary read access to this content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // setDataAndType replaces the data set by the constructor and fixes the type to
                // video/mp4 whatever the file extension.
                intent.setDataAndType(uri, "video/mp4");
                startActivity(intent);
            }
        });


        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
                // Consuming the long press keeps a plain click from also firing for the same
                // gesture.
                Show_Alert_box(view.getContext(),"Do you want to delete the file?",position);
                return true;
            }
        });
        return view;
    }

    public String readFileName(File f) {
        return f.getName();
    }
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public static Bitmap getVideoFrame(String videoPath) {
        // Builds a MINI_KIND thumbnail through ThumbnailUtils from a file path.
        return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
    }

    @SuppressLint({"InlinedApi", "NewApi"})
    public void Show_Alert_box(Context context, String message, final int position) {
        // The final position parameter is what the Ok handler uses to find the file.
        final AlertDialog alertDialog = new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    String itemName=fileName.get(position);
                    String file_dir = root + "/Floating_Camera/"+itemName;
                    File file = new File(file_dir);
                    // The list is changed only after a successful delete, so the grid never loses
                    // a name whose file is still on disk. A missing file shows a Snackbar instead.
                    if (file.exists()) {
                        if (file.delete()) {
                            fileName.remove(position);
                        }
                    } else {
                        Snackbar.make(listView, "No file exist", Snackbar.LENGTH_SHORT).show();
                    }
                }catch(Exception ex){

                }
                // With nothing left, the "No Video Captured!" hint replaces the empty grid.
                if(fileName.size()==0){
                    texthint.setText("No Video Captured!");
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
     * Recurses into subdirectories first, because a directory must be empty before File.delete can
     * remove it.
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
        // Clearing before relisting keeps names from doubling, since onResume follows
        // onCreateView, which has already filled the list.
        mediaFiles=videoDir.listFiles();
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
                texthint.setText("No Video Captured!");
                texthint.setVisibility(View.VISIBLE);
            }
        }catch(Exception ex){
            ex.printStackTrace();

        }
        adapter.notifyDataSetChanged();
        listView.invalidateViews();

    }
    /**
     * Row count comes from the list passed to the constructor. getView reads the outer fileName
     * list, which is that same object.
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
            // Inflates a fresh row per call and ignores convertView.
            final View row = getActivity().getLayoutInflater().inflate(R.layout.item, parent, false);
            ImageView imageView=row.findViewById(R.id.slide);
            TextView textview=row.findViewById(R.id.textslide);
            String itemName=fileName.get(position);
            textview.setText(itemName);
        String file_dir = root + "/Floating_Camera/"+itemName;

            // Loads a 150×150 center-cropped bitmap of the video frame chosen by
            // fileDescriptorBitmapDecoder, bypassing Glide's memory cache.
            Glide.with(getActivity()).load(file_dir).asBitmap()
                    .override(150, 150)
                    .centerCrop()
                    .skipMemoryCache(true)
                    .videoDecoder(fileDescriptorBitmapDecoder).into(imageView);


            return row;

        }
    }
}
