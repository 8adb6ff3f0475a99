// Stand-in for the support library's AlertDialog, whose builder hands on to the platform's.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class a_2 {

    public static class a_3 {
        private final AlertDialog.Builder builder;

        public a_3(Context context, int theme) {
            builder = new AlertDialog.Builder(context, theme);
        }

        public a_3 o(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public a_3 f(int iconId) {
            builder.setIcon(iconId);
            return this;
        }

        public a_3 h(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public a_3 n(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public AlertDialog a() {
            return builder.create();
        }
    }
}
