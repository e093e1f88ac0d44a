// Stand-in for AppCompat's TooltipCompatHandler (shrunk name m.e1_2): pending (t) and shown (u) handlers, anchor (g);
// a long click shows the text; a hides it.
package m;

import android.view.View;
import android.widget.Toast;

public final class e1_2 implements View.OnLongClickListener {
    public static e1_2 t;
    public static e1_2 u;
    public final View g;
    public final CharSequence text;

    public e1_2(View anchor, CharSequence text) {
        this.g = anchor;
        this.text = text;
        anchor.setOnLongClickListener(this);
    }

    public static void b(e1_2 handler) {
        t = handler;
    }

    public void a() {
        if (u == this) {
            u = null;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        u = this;
        Toast.makeText(v.getContext(), text, Toast.LENGTH_SHORT).show();
        return true;
    }
}
