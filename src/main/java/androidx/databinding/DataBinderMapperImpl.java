package androidx.databinding;

import android.view.View;

import com.obvanor.pizzapienza.R;
import com.obvanor.pizzapienza.databinding.ActivityMainBinding;
import com.obvanor.pizzapienza.databinding.ActivityNavigationBinding;
import com.obvanor.pizzapienza.databinding.ActivitySelectCurrentlocationBinding;
import com.obvanor.pizzapienza.databinding.HeaderHomeBinding;

/**
 * Written by hand in place of the data binding compiler's output (it does not run in this
 * build): DataBindingUtil loads this class and asks it for the binding of each layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_main) {
            return new ActivityMainBinding(component, view);
        } else if (layoutId == R.layout.activity_navigation) {
            return new ActivityNavigationBinding(component, view);
        } else if (layoutId == R.layout.activity_select_currentlocation) {
            return new ActivitySelectCurrentlocationBinding(component, view);
        } else if (layoutId == R.layout.header_home) {
            return new HeaderHomeBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
