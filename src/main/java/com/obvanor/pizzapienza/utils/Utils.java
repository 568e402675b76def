/*
 * Shared helpers: the app's version name and signing-key hashes from the package manager, text
 * lookups where server messages override string resources, and the navigation grid's items
 * filtered by the restaurant data in RestaurantModel. The instance methods are reached through
 * getInstance, while the lookups are static.
 */
package com.obvanor.pizzapienza.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.TypedArray;
import android.util.Base64;

import com.obvanor.pizzapienza.BaseApplication;
import com.obvanor.pizzapienza.R;
import com.obvanor.pizzapienza.models.AppMessagesModel;
import com.obvanor.pizzapienza.models.NavigationModel;
import com.obvanor.pizzapienza.models.RestaurantModel;
import com.obvanor.pizzapienza.validator.ValidationClass;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * Menu ids as they appear in navigation_menu_ids; only these two entries can be dropped from
     * the grid.
     */
    private static final int MENU_FACEBOOK = 10;
    private static final int MENU_INSTAGRAM = 24;
    private static Utils utils;

    /**
     * Created on first use; synchronized so two threads can't each make one.
     */
    public static synchronized Utils getInstance() {
        if (utils == null) {
            utils = new Utils();
        }
        return utils;
    }

    /**
     * The installed version name, or "" when the package can't be read.
     */
    public String getAppVersion() {
        Context context = BaseApplication.getInstance();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A package may have no version name, and the token job puts this result straight into
            // JSON.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Logs the key hash of each signing certificate (what social sign-in consoles ask for).
     */
    @SuppressWarnings("deprecation")
    public void generateHashKey() {
        Context context = BaseApplication.getInstance();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null) {
                return;
            }
            for (Signature signature : info.signatures) {
                // One SHA digest per signing certificate; Base64.DEFAULT ends each logged hash
                // with a newline.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Debug.trace("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * The server's app message whose key is the resource name of stringId, else the string itself.
     */
    public static String getAppKeyValue(Context context, int stringId) {
        // The key is the resource's own name, so for R.string.skip it is skip.
        String key = context.getResources().getResourceEntryName(stringId);
        List<AppMessagesModel> messages = AppMessagesModel.getAppMessages();
        if (messages != null) {
            for (AppMessagesModel message : messages) {
                // The first message with that key and a non-empty value wins; a blank one falls
                // through to later entries and finally to the bundled string.
                if (key.equals(message.getKey()) && message.getValue() != null && !ValidationClass.isEmpty(message.getValue())) {
                    return message.getValue();
                }
            }
        }
        return context.getString(stringId);
    }

    /**
     * The grid's items from resources. The Facebook and Instagram items are left out where the
     * restaurant has no such link.
     */
    public static ArrayList<NavigationModel> getNavigationMenu(Context context, RestaurantModel restaurantModel) {
        ArrayList<NavigationModel> menu = new ArrayList<>();
        String[] titles = context.getResources().getStringArray(R.array.navigation_menu_titles);
        // Titles and ids are read by the same index, so both arrays must list the items in the
        // same order; the TypedArray is recycled once the loop ends.
        TypedArray ids = context.getResources().obtainTypedArray(R.array.navigation_menu_ids);
        for (int i = 0; i < titles.length; i++) {
            int menuId = ids.getInt(i, -1);
            // Without a restaurant both social items are dropped; with a Facebook URL of "" and an
            // Instagram link set, only Instagram stays.
            if (menuId == MENU_FACEBOOK && !hasLink(restaurantModel == null ? null : restaurantModel.getFacebookURL())) {
                continue;
            }
            if (menuId == MENU_INSTAGRAM && !hasLink(restaurantModel == null ? null : restaurantModel.getInstagram())) {
                continue;
            }
            menu.add(new NavigationModel(menuId, titles[i]));
        }
        ids.recycle();
        return menu;
    }

    private static boolean hasLink(String url) {
        return url != null && !ValidationClass.isEmpty(url);
    }
}
