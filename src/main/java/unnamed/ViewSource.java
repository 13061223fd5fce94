/*
 * Finds views across the process's windows. getRoot reads the root views held by
 * WindowManagerGlobal, getView picks the topmost shown one, and findViews walks that tree for
 * views of a type. The calls chain in that order, and a null passes through each step: findViews
 * on a null parent returns an empty list.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The windows' root views of this process, and the views of a given type under one of them.
 */
public final class ViewSource {

    public View[] getRoot() {
        try {
            // WindowManagerGlobal and its mViews list are not public API, so both are reached by
            // reflection; any failure, such as a missing class or field, returns null.
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            List<?> views = new ReflectTarget(global).getField("mViews").getValue(List.class);
            return views == null ? null : views.toArray(new View[views.size()]);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The most recently added root view that is shown, or null.
     */
    public View getView(View[] roots) {
        if (roots == null) {
            return null;
        }
        // Scans from the end, so the newest shown window wins; with roots [activity, dialog] both
        // shown, the dialog is returned.
        for (int i = roots.length - 1; i >= 0; i--) {
            if (roots[i] != null && roots[i].isShown()) {
                return roots[i];
            }
        }
        return null;
    }

    public ArrayList<View> findViews(Class<? extends View> type, View parent) {
        ArrayList<View> found = new ArrayList<View>();
        collect(type, parent, found);
        return found;
    }

    private void collect(Class<? extends View> type, View view, ArrayList<View> found) {
        // The walk is depth-first and tests each view before its children, so the parent itself is
        // in the list when it matches.
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(type, group.getChildAt(i), found);
            }
        }
    }
}
