/*
 * Queries MediaStore for images or videos on a new background thread and builds an Image for each
 * row, with a content Uri made from its _ID. The results are grouped into folders by parent
 * directory name. Both loaders reverse the date-ascending query so the newest items come first.
 * They then pass the output of groupByFolder to the LoadCallback on that worker thread, so callers
 * that touch views must switch to the main thread themselves. The video loader also keeps only
 * listed file extensions, reads each duration, tallies extensions in static counters and falls
 * back to an empty result if the scan throws.
 */
package com.lanbetec.imageselector.loader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanbetec.imageselector.entry.Folder;
import com.lanbetec.imageselector.entry.Image;
import com.welrovan.os14.launcher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MediaLoader {

    /**
     * Per-extension tallies for the most recent video scan; loadVideos resets them all to zero
     * before counting.
     */
    private static int countMp4 = 0,countMkv = 0 ,countAvi = 0,countDat = 0 ,countAsf = 0
            ,countMov = 0,countFlv = 0,countF4v = 0,countRmvb = 0,countTs = 0,countVob = 0
            ,countWebm = 0,countWmv = 0;
    /**
     * The first folder is always the all-media entry, labeled from resources and holding the very
     * list passed in, so it lists every image in the given order, including those that get no
     * directory folder.
     */
    static ArrayList groupByFolder(Context context, ArrayList<Image> images, boolean isVideo) {
        ArrayList<Folder> folders = new ArrayList<>();
        int allTypeMediaName = isVideo ? R.string.selector_all_videos : R.string.selector_all_photos;
        folders.add(new Folder(context.getResources().getString(allTypeMediaName), images));

        if(!images.isEmpty()){
            int imageNum = images.size();
            for(int i = 0; i < imageNum; i ++){
                String folderPath = images.get(i).getPath();
                String path = "";
                if(Utils.PrefsUtils.isNotEmpty(folderPath)){
                    // The folder name is the second-to-last path segment:
                    // "/storage/emulated/0/DCIM/Camera/a.jpg" yields "Camera". A path without a
                    // separator splits into one piece and yields no folder.
                    String[] paths = folderPath.split(File.separator);
                    if(paths.length >= 2){
                        path = paths[paths.length - 2];
                    }
                }
                // Images whose derived name fails this check stay only in the all-media folder.
                // Folders are matched by name alone, so "/a/Camera/x.mp4" and "/b/Camera/y.mp4"
                // share one Camera folder. The search is linear over the folders made so far, and
                // a new folder is appended in first-seen order.
                if(Utils.PrefsUtils.isNotEmpty(path)){
                    Folder folder = null;
                    if(!folders.isEmpty()){
                        int folderNum = folders.size();
                        for(int j = 0; j < folderNum; j ++){
                            if(path.equals(folders.get(j).getName())){
                                folder = folders.get(j);
                                break;
                            }
                        }
                    }
                    if(folder == null){
                        folder = new Folder(path);
                        folders.add(folder);
                    }
                    folder.addImage(images.get(i));
                }
            }
        }
        return folders;
    }

    /**
     * Called once per load, from the loader's worker thread.
     */
    public interface LoadCallback {
        void onLoaded(ArrayList<Folder> folders);
    }

    public static void loadImages(final Context context, final LoadCallback loadCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String[] projection = {
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media._ID
                };
                String selection = null;
                String[] selectionArgs = null;
                // Sorting by DATE_ADDED ascending and reversing after the scan yields newest
                // first.
                String sortOrder = MediaStore.Images.Media.DATE_ADDED;
                Cursor cursor = context.getContentResolver().query(mImageUri, projection, selection,
                                                                   selectionArgs, sortOrder);
                ArrayList<Image> images = new ArrayList<>();
                // A null cursor still produces a result: just the all-photos folder with an empty
                // list.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        String title = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                        long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        Uri mediaUri = ContentUris.withAppendedId(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                        // Images carry a duration of 1 since they have no playback time.
                        Image image = new Image(path, dateAdded, title, 1,mediaUri);
                        images.add(image);
                    }
                    cursor.close();
                }
                Collections.reverse(images);
                loadCallback.onLoaded(groupByFolder(context, images, false));
            }
        }).start();
    }

    /**
     * Like loadImages, but filters by file extension and reads the duration. Any exception, such
     * as a null DATA value, ends the scan and the callback receives only the empty all-media folder.
     */
    public static void loadVideos(final Context context, final LoadCallback loadCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Set just before the callback, so an exception thrown from inside onLoaded does
                // not cause a second delivery with an empty list.
                boolean delivered = false;
                try {
                    // Resetting here means the counters describe only this scan.
                    countMkv = countMp4 = countAvi = countDat = countAsf = countMov = countFlv = countF4v
                            =  countRmvb = countTs = countVob = countWebm = countWmv = 0;
                    Uri mImageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    String TAG = "run: mImageUri = " + mImageUri;
                    String[] projection = {
                            MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.TITLE,
                            MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media._ID, MediaStore.Video.Media.DURATION
                    };
                    String selection = null;
                    String[] selectionArgs = null;
                    String sortOrder = MediaStore.Video.Media.DATE_ADDED;
                    Cursor cursor = context.getContentResolver().query(mImageUri, projection, selection,
                            selectionArgs, sortOrder);
                    ArrayList<Image> images = new ArrayList<>();
                    if (cursor != null){
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                            // The extension is the text after the last dot and is compared
                            // case-sensitively, so "clip.mp4" counts as mp4 while "clip.MP4"
                            // matches nothing and is left out of the result.
                            String extension = path.substring(path.lastIndexOf(".")+1,path.length());
                            if(extension.equals("mp4")){
                                countMp4 = countMp4 + 1;
                            }else if(extension.equals("mkv")){
                                countMkv = countMkv + 1;
                            }else if(extension.equals("avi")){
                                countAvi = countAvi + 1;
                            }else if(extension.equals("dat")){
                                countDat = countDat + 1;
                            }else if(extension.equals("asf")){
                                countAsf = countAsf + 1;
                            }else if(extension.equals("mov")){
                                countMov = countMov + 1;
                            }else if(extension.equals("flv")){
                                countFlv = countFlv + 1;
                            }else if(extension.equals("f4v")){
                                countF4v = countF4v + 1;
                            }else if(extension.equals("rmvb")){
                                countRmvb = countRmvb + 1;
                            }else if(extension.equals("ts")){
                                countTs = countTs + 1;
                            }else if(extension.equals("vob")){
                                countVob = countVob + 1;
                            }else if(extension.equals("webm")){
                                countWebm = countWebm + 1;
                            }else if(extension.equals("wmv")){
                                countWmv = countWmv + 1;
                            }

                            // Only rows whose extension is one of the thirteen listed types become
                            // Images; every other row is skipped.
                            if (extension.equals("mp4") || extension.equals("mkv") || extension.equals("webm") || extension.equals("avi")
                                    || extension.equals("dat") || extension.equals("asf") || extension.equals("mov") || extension.equals("flv")
                                    || extension.equals("f4v") || extension.equals("rmvb") || extension.equals("ts") || extension.equals("vob")
                                    || extension.equals("wmv")) {
                                String title = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.TITLE));
                                long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                                // MediaStore reports duration in milliseconds, the unit the
                                // adapter formats as mm:ss.
                                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                                Uri mediaUri = ContentUris.withAppendedId(
                                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                                Image image = new Image(path, dateAdded, title, duration, mediaUri);
                                images.add(image);
                            }
                        }
                        cursor.close();
                    }
                    // Same newest-first order as loadImages.
                    Collections.reverse(images);
                    delivered = true;
                    loadCallback.onLoaded(groupByFolder(context, images, true));
                } catch (Exception e) {
                    // On a failure before delivery, the callback still gets the all-videos folder,
                    // but with no items.
                    if (!delivered) {
                        loadCallback.onLoaded(groupByFolder(context, new ArrayList<Image>(), true));
                    }
                }
            }
        }).start();
    }
}
