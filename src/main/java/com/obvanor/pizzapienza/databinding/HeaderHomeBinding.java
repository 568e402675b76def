/*
 * Holds the header's badge, back and notification views, found once under the root it is given.
 * ActivityNavigationBinding builds it from the view with id R.id.header, so the lookups search
 * only that header's subtree.
 */
package com.obvanor.pizzapienza.databinding;

import android.view.View;
import android.widget.FrameLayout;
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
public class HeaderHomeBinding extends LayoutBinding {

    public final FrameLayout layBadge;
    public final FrameLayout layAutoBadge;
    public final TextView txtBadge;
    public final LinearLayout layBack;
    public final FrameLayout layBadgeNotif;
    public final FrameLayout layNotify;
    public final TextView txtBadgeNotify;
    public final ImageView imgNotify;

    /**
     * Any id missing from the header layout leaves its field null.
     */
    public HeaderHomeBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root);
        this.layBadge = root.findViewById(R.id.layBadge);
        this.layAutoBadge = root.findViewById(R.id.layAutoBadge);
        this.txtBadge = root.findViewById(R.id.txtBadge);
        this.layBack = root.findViewById(R.id.layBack);
        this.layBadgeNotif = root.findViewById(R.id.layBadgeNotif);
        this.layNotify = root.findViewById(R.id.layNotify);
        this.txtBadgeNotify = root.findViewById(R.id.txtBadgeNotify);
        this.imgNotify = root.findViewById(R.id.imgNotify);
        // Tags the header view itself with this binding, apart from the tag the enclosing screen's
        // binding puts on its own root.
        setRootTag(root);
    }
}
