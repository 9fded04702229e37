/*
 * A small working replacement for the Navigation component's NavHostFragment (androidx.navigation
 * is not served by the registries this build uses); only the members the app and its layouts use.
 */
package androidx.navigation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

/**
 * The nav host placed in a layout as a {@code <fragment>} with {@code app:navGraph} (the graph, an
 * XML resource) and {@code app:defaultNavHost} (whether it takes the back button). Its view is the
 * container of the graph's destinations and carries its NavController as the view's tag.
 */
public class NavHostFragment extends Fragment {

    private int graphId;
    private boolean defaultNavHost;
    private NavController navController;

    /** The NavController of the nav host that holds fragment. */
    public static NavController findNavController(Fragment fragment) {
        for (Fragment f = fragment; f != null; f = f.getParentFragment()) {
            if (f instanceof NavHostFragment) {
                return ((NavHostFragment) f).navController;
            }
        }
        return Navigation.findNavController(fragment.getView());
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("navGraph".equals(attrs.getAttributeName(i))) {
                graphId = attrs.getAttributeResourceValue(i, 0);
            } else if ("defaultNavHost".equals(attrs.getAttributeName(i))) {
                defaultNavHost = attrs.getAttributeBooleanValue(i, false);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (defaultNavHost) {
            // The back button pops this host's back stack first.
            requireFragmentManager().beginTransaction().setPrimaryNavigationFragment(this).commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the library, no navigation state is saved; after a restore, setGraph rebuilds the
        // stack from the child back stack.
        navController = new NavController(requireContext(), getChildFragmentManager(), getId());
        if (graphId != 0) {
            navController.setGraph(graphId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        frameLayout.setId(getId());
        frameLayout.setTag(navController);
        return frameLayout;
    }
}
