package com.lanbetec.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbetec.imageselector.adapter.FolderAdapter;
import com.lanbetec.imageselector.adapter.ImageAdapter;
import com.lanbetec.imageselector.adapter.VideoGridAdapter;
import com.lanbetec.imageselector.entry.Folder;
import com.lanbetec.imageselector.entry.Image;
import com.lanbetec.imageselector.loader.MediaLoader;
import com.welrovan.os14.launcher.R;

import java.util.ArrayList;

/**
 * Picks pictures or videos from the device: a grid of the chosen folder, a folder list, a
 * selection limit, and the chosen files handed back as the result.
 */
public class ImageSelectorActivity extends Activity {

    /** Result extra: the paths picked, in the order they were picked. */
    public static final String EXTRA_RESULT = "select_result";
    /** Result extra: the index the caller passed to start, handed back unchanged. */
    public static final String EXTRA_INDEX = "index";
    private static final String EXTRA_MAX_COUNT = "max_count";

    private int maxCount;
    private boolean showVideos;
    private RecyclerView grid;
    private RecyclerView folderList;
    private TextView folderName;
    private TextView doneButton;
    private ImageAdapter imageAdapter;
    private VideoGridAdapter videoAdapter;
    private int loadGeneration;

    /**
     * @param maxCount the most items that may be picked, 0 for no limit
     * @param index any number the caller wants back with the result
     */
    public static void start(Activity activity, int maxCount, int index, int requestCode) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class)
                .putExtra(EXTRA_MAX_COUNT, maxCount).putExtra(EXTRA_INDEX, index);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selector);
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 0);
        grid = findViewById(R.id.selector_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        folderList = findViewById(R.id.selector_folders);
        folderList.setLayoutManager(new LinearLayoutManager(this));
        folderName = findViewById(R.id.selector_folder_name);
        folderName.setOnClickListener(v -> folderList.setVisibility(
                folderList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        doneButton = findViewById(R.id.selector_done);
        doneButton.setOnClickListener(v -> finishWithResult());
        findViewById(R.id.selector_photos).setOnClickListener(v -> load(false));
        findViewById(R.id.selector_videos).setOnClickListener(v -> load(true));
        load(false);
    }

    private void load(boolean videos) {
        showVideos = videos;
        final int generation = ++loadGeneration;
        if (videos) {
            videoAdapter = new VideoGridAdapter(this, maxCount, false);
            videoAdapter.setRecyclerView(grid);
            videoAdapter.setSelectionListener((image, selected, count) -> updateDone(count));
            grid.setAdapter(videoAdapter);
            MediaLoader.loadVideos(this, folders -> runOnUiThread(() -> {
                if (generation == loadGeneration) {
                    showFolders(folders);
                }
            }));
        } else {
            imageAdapter = new ImageAdapter(this, maxCount, false);
            imageAdapter.setRecyclerView(grid);
            imageAdapter.setOnImageSelectListener((image, selected, count) -> updateDone(count));
            imageAdapter.setOnImageCheckListener((image, selected, count) -> {
                updateDone(count);
                imageAdapter.notifyItemChanged(imageAdapter.getImages().indexOf(image));
            });
            grid.setAdapter(imageAdapter);
            MediaLoader.loadImages(this, folders -> runOnUiThread(() -> {
                if (generation == loadGeneration) {
                    showFolders(folders);
                }
            }));
        }
        updateDone(0);
    }

    private void showFolders(ArrayList<Folder> folders) {
        if (isFinishing() || folders.isEmpty()) {
            return;
        }
        FolderAdapter adapter = new FolderAdapter(this, folders, showVideos);
        adapter.setOnFolderSelectListener(folder -> {
            showFolder(folder);
            folderList.setVisibility(View.GONE);
        });
        folderList.setAdapter(adapter);
        showFolder(folders.get(0));
    }

    private void showFolder(Folder folder) {
        folderName.setText(folder.getName());
        if (showVideos) {
            videoAdapter.setImages(folder.getImages());
        } else {
            imageAdapter.setImages(folder.getImages());
        }
    }

    private void updateDone(int count) {
        String text = getString(R.string.selector_done);
        doneButton.setText(maxCount > 0 ? text + " (" + count + "/" + maxCount + ")" : text + " (" + count + ")");
    }

    private void finishWithResult() {
        ArrayList<String> paths = new ArrayList<>();
        for (Image image : showVideos ? videoAdapter.selectedImages : imageAdapter.selectedImages) {
            paths.add(image.getPath());
        }
        Intent data = new Intent().putStringArrayListExtra(EXTRA_RESULT, paths)
                .putExtra(EXTRA_INDEX, getIntent().getIntExtra(EXTRA_INDEX, 0));
        setResult(paths.isEmpty() ? RESULT_CANCELED : RESULT_OK, data);
        finish();
    }
}
