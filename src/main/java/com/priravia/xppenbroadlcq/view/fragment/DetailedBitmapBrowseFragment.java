/*
 * Shows one saved drawing full size and hands the user's choice back to the host activity.
 * newInstance stores the extras as the arguments, onAttach keeps the host as the listener, and
 * onCreate injects from the host's component and picks the path at the given index. onCreateView
 * then decodes that file into the image and wires the two buttons: return calls closeActivity, and
 * set-background passes the path on through onBrowseResult.
 */
package com.priravia.xppenbroadlcq.view.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priravia.xp_penbroadlcq.R;
import com.priravia.xppenbroadlcq.di.component.DetailedBitmapBrowseComponent;
import com.priravia.xppenbroadlcq.view.activity.DetailedBrowseActivity;

import java.util.ArrayList;

/**
 * Shows one saved drawing, chosen in the gallery, full size. Its extras are the ones
 * PreviewUgFragment passes: all drawing paths and the index of the chosen one.
 */
public class DetailedBitmapBrowseFragment extends BaseFragment {
    private BrowseListener listener;
    private String bitmapPath;

    public static Fragment newInstance(Bundle extras) {
        DetailedBitmapBrowseFragment fragment = new DetailedBitmapBrowseFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a DetailedBrowseActivity host is kept as the listener; with any other host the
        // field stays null.
        if (activity instanceof DetailedBrowseActivity) {
            this.listener = (BrowseListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getComponent gives null when the host offers no component of this type, and injection is
        // then skipped.
        if (getComponent(DetailedBitmapBrowseComponent.class) != null) {
            getComponent(DetailedBitmapBrowseComponent.class).inject(this);
        }
        ArrayList<String> paths = getArguments().getStringArrayList("com.priravia.xp_penbroadlcq.BitmapPath");
        int position = getArguments().getInt("com.priravia.xp_penbroadlcq.Position");
        // A missing list or an index past its end leaves bitmapPath null; with three paths,
        // position 3 keeps it null.
        if (paths != null && position < paths.size()) {
            bitmapPath = paths.get(position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_detailed_browse, container, false);
        ImageView imageView = rootView.findViewById(R.id.iv_detailed_bitmap);
        // The file is decoded again each time the view is created, at its full size.
        imageView.setImageBitmap(BitmapFactory.decodeFile(bitmapPath));
        rootView.findViewById(R.id.tv_detailed_return).setOnClickListener(v -> listener.closeActivity());
        // The first argument is the extra's key, the one MainActivity reads the background from.
        rootView.findViewById(R.id.tv_set_background).setOnClickListener(
                v -> listener.onBrowseResult("com.priravia.xppenbroadlcq.BackgroundBitmapPath", bitmapPath));
        return rootView;
    }

    /**
     * Implemented by the host activity; the fragment calls it only from the two button clicks.
     */
    public interface BrowseListener {
        void closeActivity();

        void onBrowseResult(String extraKey, String bitmapPath);
    }
}
