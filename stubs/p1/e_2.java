// Stand-in for the mobile ads SDK's banner view: a plain grey view; no network. A load succeeds
// when the unit id is set and fails otherwise.
package p1;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class e_2 extends View {
    private a_2 listener;
    private String unitId = "";

    public e_2(Context context) {
        super(context);
        setBackgroundColor(Color.GRAY);
    }

    public void setAdListener(a_2 listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setAdSize(d_2 size) {
        setMinimumHeight(size.height);
    }

    public void b(c_2 request) {
        if (unitId == null || unitId.isEmpty())
            listener.d(1);
        else
            listener.f();
    }
}
