/*
 * Tests the image picker with a limit of one over two pictures kept in different folders: the
 * grid, the refused second pick, switching folders, and the result the picker returns.
 */
package com.melneria.smallbee.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melneria.smallbee.R;
import com.melneria.smallbee.ui.choisepic.model.Image;
import com.melneria.smallbee.ui.choisepic.ui.SelectImageActivity;
import com.melneria.smallbee.ui.choisepic.widget.ImageFolderView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

public class PickerTest extends CommentsTestBase {

    /**
     * Lays the grid out first so the holder at the position exists.
     */
    private static View cell(SelectImageActivity picker, int position, int viewId) {
        RecyclerView grid = picker.findViewById(R.id.rv_image);
        layOut(grid);
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    @Test
    public void foldersAndTheLimit() throws Exception {
        File a = picture("a.jpg");
        File shots = new File(a.getParentFile(), "Screenshots");
        shots.mkdirs();
        File b = new File(shots, "b.jpg");
        // Moving b into a Screenshots folder puts the two pictures in separate folders; renameTo
        // reports a failed move as false.
        assertTrue(picture("b.jpg").renameTo(b));
        mediaStore(a, b);
        // to_maxsize 1 caps the selection at a single picture.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectImageActivity.class).putExtra("to_maxsize", 1);
        SelectImageActivity picker = Robolectric.buildActivity(SelectImageActivity.class, intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.rv_image);
        assertEquals(3, grid.getAdapter().getItemCount()); // the camera cell and both pictures

        // The limit toast is already the latest toast after the first pick. The second pick is
        // refused, leaving only position 1 selected.
        cell(picker, 1, R.id.img_check).performClick();
        assertEquals(picker.getString(R.string.select_image_max, 1), ShadowToast.getTextOfLatestToast());
        cell(picker, 2, R.id.img_check).performClick();
        assertTrue(cell(picker, 1, R.id.img_check).isSelected());
        assertTrue(!cell(picker, 2, R.id.img_check).isSelected());

        // the folder list: all, the cache folder, Screenshots
        picker.findViewById(R.id.tv_photo).performClick();
        ImageFolderView folders = picker.findViewById(R.id.folder_view);
        RecyclerView folderList = (RecyclerView) folders.getChildAt(0);
        layOut(folderList);
        assertEquals(3, folderList.getAdapter().getItemCount());
        // Position 2 of the folder list holds one picture: the grid then shows it plus the camera
        // cell.
        folderList.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("Camera", ((TextView) picker.findViewById(R.id.tv_photo)).getText().toString());
        assertEquals(2, grid.getAdapter().getItemCount());

        idle(); // ButterKnife's debounce lets the next click through once the looper runs
        picker.findViewById(R.id.tv_select_count).performClick();
        // The pick made before the folder switch survives it, so the result is the one picture, a.
        ArrayList<Image> result = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("EXTRA_RESULT");
        assertEquals(1, result.size());
        assertEquals(a.getPath(), result.get(0).getPath());
    }
}
