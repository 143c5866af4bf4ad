/*
 * Pager adapter that builds one ImageMarkEditFragment per editor held by the EditorManager and
 * hands each one its page index and the shared manager. The page count is read from the manager,
 * and because every item reports POSITION_NONE, each notifyDataSetChanged rebuilds all pages.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixsatix.module.ttxs.imageedit.module.home.ui.ImageMarkEditFragment;

import com.ixsatix.module.ttxs.imageedit.editor.EditorManager;

public class ImageMarkEditPagerAdapter extends FragmentStatePagerAdapter {

    private EditorManager mEditorManager;

    public ImageMarkEditPagerAdapter(@NonNull EditorManager editorManager, @NonNull FragmentManager fm) {
        // With this behavior only the selected page is resumed; the other created pages are held
        // at STARTED.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mEditorManager = editorManager;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager treat every existing fragment as stale on
        // notifyDataSetChanged, so it destroys them and recreates them through getItem.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        ImageMarkEditFragment editFragment = ImageMarkEditFragment.newInstance();
        editFragment.setPosition(position);
        editFragment.setEditorManager(mEditorManager);
        return editFragment;
    }

    @Override
    public int getCount() {
        // Read on each call, so the manager's editor count must be updated before
        // notifyDataSetChanged is called.
        return mEditorManager.getEditorCount();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // Saved fragment state is intentionally not restored.
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
