// Stand-in for the SAF library (cn.salesuite.saf), written for this project: support Fragment base with context and toast.
package cn.salesuite.saf.app;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * Keeps the context the fragment is attached to in {@link #mContext} and shows short toasts.
 */
public class SAFFragment extends Fragment {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    protected void toast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }
}
