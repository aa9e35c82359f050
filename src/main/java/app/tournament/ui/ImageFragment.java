/*
 * Shows one image whose address comes in the fragment arguments. newInstance stores the link under
 * "get_image_link", and onCreateView reads it back through getImageLink and hands it to Glide.
 * Glide fills the slide ImageView and shows the placeholder drawable both while loading and on
 * failure.
 */
package app.tournament.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prirenia.kgl_2020.R;

public class ImageFragment extends Fragment {

    public static ImageFragment newInstance(String link) {
        Bundle bul = new Bundle();
        bul.putString("get_image_link", link);
        ImageFragment fragment = new ImageFragment();
        fragment.setArguments(bul);
        return fragment;
    }

    public String getImageLink() {
        // An absent key yields an empty string. getArguments is non-null only when arguments were
        // set, as newInstance does.
        return getArguments().getString("get_image_link", "");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image, container, false);
       ImageView sampleIMG = (ImageView) rootView.findViewById(R.id.iv_slide);

        // DiskCacheStrategy.RESOURCE keeps only the decoded, transformed image on disk, not the
        // original download.
        Glide.with(getActivity()).load(getImageLink()).placeholder(R.drawable.img_placeholder)
                .error(R.drawable.img_placeholder).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(sampleIMG);

        return rootView;
    }


}
