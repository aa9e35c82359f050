package app.tournament.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.k_2;

import cache.CacheStrategy;

public class ImageFragment extends Fragment {

    /**
     * The link is stored under "get_image_link", the key getImageLink reads back.
     */
    public static ImageFragment newInstance(String link) {
        Bundle bul = new Bundle();
        bul.putString("get_image_link", link);
        ImageFragment fragment = new ImageFragment();
        fragment.w1(bul);
        return fragment;
    }

    /**
     * Returns an empty string when nothing was stored under "get_image_link".
     */
    public String getImageLink() {
        return p().getString("get_image_link", "");

    }

    @Override
    public void p0(Bundle savedInstanceState) {
        super.p0(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131427432, container, false);
       ImageView sampleIMG = (ImageView) rootView.findViewById(2131231301);

            // The request is built here and then given CacheStrategy.IMAGE_CACHE before being
            // loaded into sampleIMG.
            k_2 imageURL = (k_2) (k_2) com.bumptech.glide.b_2.v(l()).s(getImageLink()).X(2131165360);
        ((k_2) ((k_2) imageURL.l(2131165360)).h(CacheStrategy.IMAGE_CACHE)).w0(sampleIMG);

        return rootView;
    }


}
