/*
 * Drives the image and video galleries against files written to Robolectric's external storage,
 * checking grid rows, the empty-folder hint, Glide thumbnails, viewer intents and deletion. Most
 * tests write their files before start(), so the gallery's first scan already sees them, while the
 * resume test adds them between pause and resume. Image tests stay on the opening screen, and
 * video tests click the videos button first. The helpers look only at row 0, since each gallery
 * test shows a single file.
 */
package com.Zenrelin.FloatingCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

public class GalleryTest extends AppTest {
    /**
     * The tests rely on the image gallery listing IMAGES and the video gallery listing VIDEOS,
     * both directly under external storage.
     */
    private static final String IMAGES = "Floating_Camera_Images", VIDEOS = "Floating_Camera";

    private static File folder(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        // The mkdirs result is ignored, so asking for an existing folder just returns it.
        dir.mkdirs();
        return dir;
    }

    private static File picture(File dir, String name) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 300x200 PNG gives Glide pixels to decode, and the thumbnail check still
            // expects 150x150, so the check covers resizing rather than the file's own size.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private GridView grid() {
        return activity.findViewById(R.id.gridView1);
    }

    private View row(int position) {
        // getChildAt indexes laid-out children, not adapter positions, so it needs the looper
        // idled after start or a click; with one file, child 0 is position 0.
        return grid().getChildAt(position);
    }

    private TextView hint() {
        return activity.findViewById(R.id.texthint);
    }

    /**
     * The grid's one row shows the name and, once Glide has decoded it on its own threads and
     * posted it to the main looper, a 150x150 thumbnail.
     */
    private void showsOneFileWithThumbnail(String name) throws InterruptedException {
        assertEquals(1, grid().getCount());
        assertEquals(View.GONE, hint().getVisibility());
        assertEquals(name, ((TextView) row(0).findViewById(R.id.textslide)).getText().toString());
        ImageView view = row(0).findViewById(R.id.slide);
        // Polls at most 500 times at 10 ms, about five seconds, idling the main looper each time
        // so a bitmap Glide has posted reaches the view; if none arrives, the cast below throws.
        for (int i = 0; i < 500 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            idle();
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Both the 300x200 image and the 320x240 video frame end up 150x150.
        assertEquals(150, bitmap.getWidth());
        assertEquals(150, bitmap.getHeight());
    }

    /** Tapping the first row hands a viewer the file's FileProvider URI, with a read grant. */
    private void tapOpensThroughFileProvider(String path, String type) {
        grid().performItemClick(row(0), 0, 0);
        // Robolectric records the started intent instead of launching anything; if nothing was
        // started this is null and the next line throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The path is the provider root followed by the file name, for example images/a.png for
        // a.png in the image folder.
        assertEquals(Uri.parse("content://com.Zenrelin.FloatingCamera.myfileprovider/" + path), intent.getData());
        assertEquals(type, intent.getType());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    private AlertDialog longPress(int position) {
        // Calls the long-click listener directly, passing the position as the id too.
        grid().getOnItemLongClickListener().onItemLongClick(grid(), row(position), position, position);
        // The gallery's delete prompt is a framework AlertDialog, unlike the appcompat one the
        // settings tests fetch.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete the file?", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    private void deleteKeepsOnCancelAndRemovesOnOk(File file, String emptyHint) {
        // Cancel comes first and OK second, each on a freshly opened dialog, so the file must
        // survive the first press.
        press(longPress(0), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(file.exists());
        assertEquals(1, grid().getCount());
        press(longPress(0), DialogInterface.BUTTON_POSITIVE);
        assertFalse(file.exists());
        assertEquals(0, grid().getCount());
        assertEquals(View.VISIBLE, hint().getVisibility());
        assertEquals(emptyHint, hint().getText().toString());
    }

    @Test
    public void imageGalleryShowsNamesAndThumbnails() throws Exception {
        picture(folder(IMAGES), "a.png");
        start();
        showsOneFileWithThumbnail("a.png");
    }

    @Test
    public void imageGalleryRescansOnResume() throws Exception {
        start();
        // With no folder at all the grid is empty but the hint stays hidden; it only shows once
        // the folder exists and is empty.
        assertEquals(0, grid().getCount());
        assertEquals(View.GONE, hint().getVisibility());
        controller.pause();
        // Created while paused, so only the onResume scan can notice it.
        File dir = folder(IMAGES);
        controller.resume();
        assertEquals(View.VISIBLE, hint().getVisibility());
        assertEquals("No Images Captured!", hint().getText().toString());
        controller.pause();
        picture(dir, "b.png");
        controller.resume();
        assertEquals(1, grid().getCount());
        assertEquals(View.GONE, hint().getVisibility());
    }

    @Test
    public void tapOpensImageThroughFileProvider() throws Exception {
        picture(folder(IMAGES), "a.png");
        start();
        tapOpensThroughFileProvider("images/a.png", "image/*");
    }

    @Test
    public void deleteImage() throws Exception {
        File file = picture(folder(IMAGES), "a.png");
        start();
        deleteKeepsOnCancelAndRemovesOnOk(file, "No Images Captured!");
    }

    @Test
    public void deleteImageAlreadyGone() throws Exception {
        File file = picture(folder(IMAGES), "a.png");
        start();
        // Removed after the first scan, so the row is still listed when OK is pressed.
        file.delete();
        press(longPress(0), DialogInterface.BUTTON_POSITIVE);
        TextView snackbar = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("No file exist", snackbar.getText().toString());
        // The grid keeps its stale row, since no rescan happened.
        assertEquals(1, grid().getCount());
    }

    private File video() throws Exception {
        File file = new File(folder(VIDEOS), "v.mp4");
        // An empty file is enough for listing and for the tap intent; only the frame tests
        // register decoded data for it.
        new FileOutputStream(file).close();
        return file;
    }

    @Test
    public void videoGalleryShowsNamesAndDecodedFrames() throws Exception {
        File file = video();
        // Not an image, so Glide falls back to the video decoder, whose descriptor stands for the
        // one video here.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Robolectric's retriever looks data up by a string key, so mapping every descriptor to
        // this path lets any descriptor Glide opens find the frame registered below.
        DataSource.setFileDescriptorTransform((fd, offset) -> file.getPath());
        // The frame time 1000000 is in microseconds, the unit getFrameAtTime takes.
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 1000000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        start();
        click(R.id.videos);
        showsOneFileWithThumbnail("v.mp4");
    }

    @Test
    public void tapPlaysVideo() throws Exception {
        video();
        start();
        click(R.id.videos);
        // Unlike images, the video type is exact rather than a wildcard.
        tapOpensThroughFileProvider("videos/v.mp4", "video/mp4");
    }

    @Test
    public void deleteVideo() throws Exception {
        File file = video();
        start();
        click(R.id.videos);
        deleteKeepsOnCancelAndRemovesOnOk(file, "No Video Captured!");
    }

    @Test
    public void deleteFolderRemovesTreeOrSingleFile() throws Exception {
        File dir = folder(IMAGES);
        File inner = new File(dir, "inner");
        inner.mkdir();
        // The folder holds only a subfolder with a file, so deleting it needs the contents removed
        // first.
        picture(inner, "x.png");
        ImageFragment.deleteFolder(dir);
        assertFalse(dir.exists());
        File single = video();
        // VideoFragment's deleteFolder gets a plain file instead of a directory.
        VideoFragment.deleteFolder(single);
        assertFalse(single.exists());
    }

    @Test
    public void videoFrameComesFromDecoder() throws Exception {
        File file = video();
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // Width, height, duration and one frame are registered for the same path that
        // getVideoFrame is handed.
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 1000000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        assertEquals(320, VideoFragment.getVideoFrame(file.getPath()).getWidth());
        // No frame is registered for the PNG's path, and getVideoFrame returns null for it rather
        // than throwing.
        assertNull(ImageFragment.getVideoFrame(picture(folder(IMAGES), "a.png").getPath()));
    }
}
