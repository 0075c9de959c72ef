/*
 * Fetches the software project categories and lists them. Each row has two image buttons that open
 * different screens for that category. onCreateView inflates the layout and calls findViews, which
 * looks up the list. If a connection is available, getSoftwareService then posts
 * {"category":"Software"} tagged "software" while a progress dialog is shown. handleResult
 * dismisses the dialog for any reply, parses it with Gson into AbstractSoftware and, on status
 * "1", binds the list through MyAdapter. In each row the application icon starts TitleListActivity
 * with type "Application". The IEEE icon starts DomainListActivity with type "IEEE" and a
 * domain-list URL.
 */
package com.torteza.plc.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.torteza.plc.R;
import com.torteza.plc.activities.DomainListActivity;
import com.torteza.plc.activities.TitleListActivity;
import com.torteza.plc.iconutil.IconUtil;
import com.torteza.plc.model.AbstractSoftware;
import com.torteza.plc.model.SoftwareList;
import com.torteza.plc.util.ValidationUtil;
import com.torteza.plc.view.CustomProgressDialog;
import com.torteza.plc.volley.VolleyTasks;
import com.torteza.plc.volley.VolleyTasksListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Software Fragment which has a ListView containing the Software Categories
 */
public class SoftwareFragment extends Fragment implements VolleyTasksListener {

    private ListView mSoftwareListView;

    private CustomProgressDialog mCustomProgressDialog;

    /**
     * The context argument is not used, and each call returns a new fragment with no arguments.
     */
    public static Fragment newInstance(Context context) {
        SoftwareFragment softwareFragment = new SoftwareFragment();
        return softwareFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View viewSoftwareFragment = inflater.inflate(R.layout.software_fragment, container, false);
        findViews(viewSoftwareFragment);
        // The request runs on every view creation, so a recreated view fetches the categories
        // again.
        if(ValidationUtil.isConnectingToInternet(getActivity())) {
            getSoftwareService();
        } else {
            Toast.makeText(getActivity(), "Check Your Internet Connection", Toast.LENGTH_LONG).show();
        }
        return viewSoftwareFragment;
    }

    /**
     * Get Software Category List
     */
    private void getSoftwareService() {
        // The dialog cannot be cancelled; it stays up until handleResult or handleError dismisses
        // it.
        mCustomProgressDialog = new CustomProgressDialog(getActivity());
        mCustomProgressDialog.show("");
        mCustomProgressDialog.setCanceledOnTouchOutside(false);
        mCustomProgressDialog.setCancelable(false);
        JSONObject softwareJsonObject = new JSONObject();
        try {
            softwareJsonObject.put("category","Software");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The "software" tag comes back as method_name in handleResult, which acts only on that
        // value.
        VolleyTasks.makeVolleyPost( this, "https://www.enquiry.example/app/project_category.php", softwareJsonObject, "software");

    }

    /**
     * UI initialization
     *
     * @param viewSoftwareFragment inflate view object
     */
    private void findViews(View viewSoftwareFragment) {
        // No item click listener is set on the list. Navigation happens only through the two icon
        // listeners that MyAdapter attaches in each row.
        mSoftwareListView = (ListView)viewSoftwareFragment.findViewById(R.id.software_list);

    }

    @Override
    public void handleResult(String method_name, JSONObject response) {
        // The dialog is closed first, so it is dismissed for every reply, whatever its tag or
        // content.
        mCustomProgressDialog.dismiss("");
        if(response != null) {
            if(method_name.equals("software")) {
                Gson gson = new Gson();
                AbstractSoftware mAbstractCategory = gson.fromJson(response.toString(), AbstractSoftware.class);
                if(mAbstractCategory.getStatus().equals("1")) {
                    // The list is held only by the adapter, and the icon listeners read categories
                    // from the adapter's copy of the reference.
                    ArrayList<SoftwareList> mSoftwareLists = mAbstractCategory.getMessage();
                    MyAdapter mAdapter = new MyAdapter(mSoftwareLists);
                    mSoftwareListView.setAdapter(mAdapter);
                } else {
                    Snackbar.make(mSoftwareListView, "No Data Found", Snackbar.LENGTH_LONG).show();
                }
            }
        } else {
            Snackbar.make(mSoftwareListView, "Request Failed", Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void handleError(VolleyError e) {
        mCustomProgressDialog.dismiss("");
        Snackbar.make(mSoftwareListView, "Request Failed", Snackbar.LENGTH_LONG).show();
    }

    public class MyAdapter extends BaseAdapter {

        private LayoutInflater inflater=null;
        private ArrayList<SoftwareList> mSoftwareItemLists;

        /**
         * The inflater comes from the hosting activity, so the adapter must be built while the
         * fragment is attached.
         */
        public MyAdapter(ArrayList<SoftwareList> mSoftwareLists) {

            mSoftwareItemLists = mSoftwareLists;
            inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mSoftwareItemLists.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            ViewHolder holder;
            // Views are looked up and cached in the ViewHolder only when a row is first inflated.
            // Recycled rows take the holder from the tag.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.list_software_category, null);
                holder = new ViewHolder();
                holder.txtViewTitle = (TextView) vi.findViewById(R.id.txt_software_category_title);
                holder.imgApplication = (ImageView)vi.findViewById(R.id.img_application);
                holder.imgIeee = (ImageView)vi.findViewById(R.id.img_ieee);
                // Both icons are the same for every row, so they are assigned once at inflation
                // and kept when the row is recycled.
                Drawable bookopen = IconUtil.getBookOpen(getActivity());
                Drawable bookopenvar = IconUtil.getBookOpenvar(getActivity());
                holder.imgApplication.setImageDrawable(bookopen);
                holder.imgIeee.setImageDrawable(bookopenvar);
                vi.setTag(holder);

            } else {
                holder = (ViewHolder) vi.getTag();
            }
            if (mSoftwareItemLists.size() <= 0) {
                holder.txtViewTitle.setText("No Data");

            } else {
                // The title is reset on every call because a recycled row still shows its previous
                // category.
                holder.txtViewTitle.setText(mSoftwareItemLists.get(position).getSoftware());

            }
            // Both listeners are replaced on each getView call and capture the final position, so
            // a recycled row always opens its current item. For example, a row first bound at
            // position 0 and reused for position 7 opens category 7.
            holder.imgApplication.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Application icon opens the title list directly with type "Application"
                    // and passes no "url" extra.
                    Intent titleIntent = new Intent(getActivity(),TitleListActivity.class);
                    titleIntent.putExtra("lag",mSoftwareItemLists.get(position).getSoftware());
                    titleIntent.putExtra("domain","");
                    titleIntent.putExtra("type","Application");
                    startActivity(titleIntent);
                }
            });
            holder.imgIeee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The IEEE icon goes to the domain list with type "IEEE" and passes the
                    // software domain endpoint as "url".
                    Intent titleIntent = new Intent(getActivity(),DomainListActivity.class);
                    titleIntent.putExtra("lag",mSoftwareItemLists.get(position).getSoftware());
                    titleIntent.putExtra("domain","");
                    titleIntent.putExtra("type","IEEE");
                    titleIntent.putExtra("url", "https://www.enquiry.example/app/project_domain_soft.php");
                    startActivity(titleIntent);
                }
            });
            return vi;
        }

        public class ViewHolder {
            public TextView txtViewTitle;
            public ImageView imgApplication,imgIeee;
        }
    }
}
