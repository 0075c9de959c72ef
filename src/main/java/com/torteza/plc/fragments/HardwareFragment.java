/*
 * Fetches the hardware project categories, shows them in a list, and opens DomainListActivity for
 * the category the user taps. onCreateView inflates the layout and calls findViews, which sets up
 * the list and its click listener. If a connection is available, it then calls getHardwareService,
 * which posts {"category":"Hardware"} tagged "hardware" while a progress dialog is shown.
 * handleResult parses the reply with Gson into AbstractHardware. On status "1" it stores the list
 * in mHardwareLists and binds it through MyAdapter. The click listener reads mHardwareLists by
 * position, so the field and the adapter's data are the same list.
 */
package com.torteza.plc.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.torteza.plc.R;
import com.torteza.plc.activities.DomainListActivity;
import com.torteza.plc.model.AbstractHardware;
import com.torteza.plc.model.HardwareList;
import com.torteza.plc.util.ValidationUtil;
import com.torteza.plc.view.CustomProgressDialog;
import com.torteza.plc.volley.VolleyTasks;
import com.torteza.plc.volley.VolleyTasksListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for Hardware Fragment
 */
public class HardwareFragment extends Fragment implements VolleyTasksListener {

    private ListView mHardwareListView;
    /**
     * Set only by a successful "hardware" result. It is the same list that MyAdapter displays, so
     * a tapped row's position indexes the matching category here.
     */
    private ArrayList<HardwareList> mHardwareLists;

    private CustomProgressDialog mCustomProgressDialog;

    /**
     * The context argument is not used, and each call returns a new fragment with no arguments.
     */
    public static Fragment newInstance(Context context) {
        HardwareFragment hardwareFragment = new HardwareFragment();
        return hardwareFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View viewHardwareFragment = inflater.inflate(R.layout.hardware_fragment, container, false);
        findViews(viewHardwareFragment);
        // The request runs on every view creation, so a recreated view fetches the list again
        // instead of reusing the earlier one.
        if(ValidationUtil.isConnectingToInternet(getActivity())) {
            getHardwareService();
        } else {
            Toast.makeText(getActivity(), "Check Your Internet Connection", Toast.LENGTH_LONG).show();
        }
        return viewHardwareFragment;

    }

    /**
     * UI initialization
     *
     * @param viewHardwareFragment inflate view object
     */
    private void findViews(View viewHardwareFragment) {
        mHardwareListView = (ListView)viewHardwareFragment.findViewById(R.id.hardware_list);
        mHardwareListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's category name is sent as "lag", with "domain" and "type" left
                // empty. The hardware domain endpoint is passed as the "url" extra.
                String mTitleLag = mHardwareLists.get(position).getHardware();
                Intent titleIntent = new Intent(getActivity(), DomainListActivity.class);
                titleIntent.putExtra("lag",mTitleLag);
                titleIntent.putExtra("domain","");
                titleIntent.putExtra("type","");
                titleIntent.putExtra("url", "https://www.enquiry.example/app/project_domain_hard.php");
                startActivity(titleIntent);
            }
        });
    }

    /**
     * Get Hardware Category List
     */
    private void getHardwareService() {
        // The dialog cannot be cancelled. In this class it is dismissed by a "hardware" result, a
        // null result or handleError.
        mCustomProgressDialog = new CustomProgressDialog(getActivity());
        mCustomProgressDialog.show("");
        mCustomProgressDialog.setCanceledOnTouchOutside(false);
        mCustomProgressDialog.setCancelable(false);
        JSONObject hardwareJsonObject = new JSONObject();
        try {
            // The request body selects the category that the shared category endpoint returns.
            hardwareJsonObject.put("category", "Hardware");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyTasks.makeVolleyPost( this, "https://www.enquiry.example/app/project_category.php", hardwareJsonObject, "hardware");
    }

    @Override
    public void handleResult(String method_name, JSONObject response) {
        if(response != null) {
            // "hardware" is the only tag this class sends, so it is the only one handled here.
            if(method_name.equals("hardware")) {
                mCustomProgressDialog.dismiss("");
                Gson gson = new Gson();
                // Gson maps the whole reply onto AbstractHardware. Its status string must equal
                // "1" for its message list to be shown.
                AbstractHardware mAbstractCategory = gson.fromJson(response.toString(), AbstractHardware.class);
                if(mAbstractCategory.getStatus().equals("1")) {
                    mHardwareLists = mAbstractCategory.getMessage();
                    MyAdapter mAdapter = new MyAdapter(mHardwareLists);
                    mHardwareListView.setAdapter(mAdapter);
                } else {
                    Snackbar.make(mHardwareListView, "No Data Found", Snackbar.LENGTH_LONG).show();
                }
            }
        } else {
            mCustomProgressDialog.dismiss("");
            Snackbar.make(mHardwareListView, "Request Failed", Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void handleError(VolleyError e) {
        mCustomProgressDialog.dismiss("");
        Snackbar.make(mHardwareListView, "Request Failed", Snackbar.LENGTH_LONG).show();
    }

    /**
     * Serves the category list it was given at construction. It inflates a row only when no
     * recycled row is offered and reuses rows through ViewHolder tags.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater inflater=null;
        private ArrayList<HardwareList> mHardwareItemLists;

        public MyAdapter(ArrayList<HardwareList> mHardwareLists) {

            mHardwareItemLists = mHardwareLists;
            // The inflater comes from the hosting activity, so the adapter must be built while the
            // fragment is attached.
            inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mHardwareItemLists.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            ViewHolder holder;

            // A null convertView means there is no recycled row, so one is inflated and its
            // TextView is cached in a ViewHolder tag. Recycled rows reuse that cached reference
            // and skip findViewById.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.list_hardware_category, null);
                holder = new ViewHolder();
                holder.txtViewTitle = (TextView) vi.findViewById(R.id.txt_hardware_category_title);
                vi.setTag(holder);

            } else {
                holder = (ViewHolder) vi.getTag();
            }
            if (mHardwareItemLists.size() <= 0) {
                holder.txtViewTitle.setText("No Data");
            } else {
                // The text is set on every call because a recycled row still shows the title of
                // the item it last displayed.
                holder.txtViewTitle.setText(mHardwareItemLists.get(position).getHardware());

            }
            return vi;
        }

        public class ViewHolder {
            public TextView txtViewTitle;
        }
    }
}
