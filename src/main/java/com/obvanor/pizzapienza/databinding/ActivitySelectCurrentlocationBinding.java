/*
 * Looks up the location screen's login and skip buttons and its two selection rows once, keeping
 * each view in a final field. It then tags the root with this binding through setRootTag, so
 * DataBindingUtil can hand back the same object for that view.
 */
package com.obvanor.pizzapienza.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.obvanor.pizzapienza.R;

/**
 * Written by hand as the data binding compiler would make it (it does not run in this build):
 * the layout's views with an id, found once.
 */
public class ActivitySelectCurrentlocationBinding extends LayoutBinding {

    public final Button btnLogin;
    public final Button btnSkip;
    public final TextView txtCurrentlocation;
    public final LinearLayout layCurrentloc;
    public final ImageView nextImgArrow;
    public final TextView txtSelectRest;
    public final LinearLayout laySelectRest;
    public final ImageView nextImgArrow1;
    public final LinearLayout layLoginSkip;

    /**
     * Each findViewById searches the whole tree under root and returns null for an id the inflated
     * layout lacks, so a renamed id shows up as a null field rather than an error here.
     */
    public ActivitySelectCurrentlocationBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root);
        this.btnLogin = root.findViewById(R.id.btnLogin);
        this.btnSkip = root.findViewById(R.id.btnSkip);
        this.txtCurrentlocation = root.findViewById(R.id.txtCurrentlocation);
        this.layCurrentloc = root.findViewById(R.id.layCurrentloc);
        this.nextImgArrow = root.findViewById(R.id.nextImgArrow);
        this.txtSelectRest = root.findViewById(R.id.txtSelectRest);
        this.laySelectRest = root.findViewById(R.id.laySelectRest);
        this.nextImgArrow1 = root.findViewById(R.id.nextImgArrow1);
        this.layLoginSkip = root.findViewById(R.id.layLoginSkip);
        setRootTag(root);
    }
}
