// Stand-in for the support library's Fragment, under the short names that the app calls, over the
// platform's android.app.Fragment.
package android.support.v4.app;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {

    @Override
    public void onCreate(Bundle bundle) {
        V(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return Y(inflater, container, bundle);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        P(bundle);
    }

    @Override
    public void onDestroy() {
        Z();
    }

    public void V(Bundle bundle) {
        super.onCreate(bundle);
    }

    public View Y(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return super.onCreateView(inflater, container, bundle);
    }

    public void P(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    public void Z() {
        super.onDestroy();
    }

    public void T0(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    public Activity h() {
        return getActivity();
    }

    public Resources x() {
        return getResources();
    }
}
