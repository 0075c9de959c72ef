/*
 * Collects a contact enquiry (name, phone, email, location and message), checks it, and posts it
 * as JSON to the enquiry endpoint. onCreateView inflates the layout, and findViews wires the
 * location spinner and the submit button. The spinner listener records the chosen location in
 * mLocation, and the submit handler later reads that field. A submit with every field valid and a
 * connection available calls reachUsService, which shows a progress dialog that cannot be
 * cancelled and starts a Volley POST tagged "reach_us" with this fragment as the listener. The
 * reply arrives in handleResult or handleError; each one dismisses that dialog and reports the
 * outcome with a Toast or a Snackbar.
 */
package com.torteza.plc.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.torteza.plc.R;
import com.torteza.plc.util.ValidationUtil;
import com.torteza.plc.view.CustomProgressDialog;
import com.torteza.plc.volley.VolleyTasks;
import com.torteza.plc.volley.VolleyTasksListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment with the contact enquiry form
 */
public class ContactUsFragment extends Fragment implements VolleyTasksListener{

    private TextView title;
    private EditText editName,editNumber,editEmail,editMessage;
    private Spinner spinnerLoc;
    private Button btnSubmit;

    private CustomProgressDialog mCustomProgressDialog;
    /**
     * Holds the location most recently reported by the spinner listener and is sent as the
     * "location" field. It stays null until the spinner reports its first selection.
     */
    private String mLocation;

    /**
     * The spinner adapter and the selection listener both index this array, so a spinner position
     * maps straight to an entry here; for example, position 1 gives "ANNA NAGAR".
     */
    private String [] spinnerLocation = {"K K NAGAR","ANNA NAGAR","T NAGAR"};

    /**
     * The context argument is not used, and each call returns a new fragment with no arguments.
     */
    public static Fragment newInstance(Context context) {
        ContactUsFragment contactUsFragment = new ContactUsFragment();
        return contactUsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View viewpage = inflater.inflate(R.layout.fragment_reach_us, container, false);
        findViews(viewpage);

        return viewpage;
    }

    /**
     * UI initialization
     *
     * @param viewpage inflate view object
     */
    private void findViews(View viewpage) {
        title = (TextView)viewpage.findViewById(R.id.title);
        editName = (EditText)viewpage.findViewById(R.id.edit_name);
        editNumber = (EditText)viewpage.findViewById(R.id.edit_number);
        editEmail = (EditText)viewpage.findViewById(R.id.edit_email);
        spinnerLoc = (Spinner)viewpage.findViewById(R.id.spinner_loc);
        editMessage = (EditText)viewpage.findViewById(R.id.edit_message);
        // Each spinner row shows one string from spinnerLocation in the platform's
        // simple_spinner_item layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, spinnerLocation);

        spinnerLoc.setAdapter(adapter);
        spinnerLoc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mLocation = spinnerLocation[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btnSubmit = (Button)viewpage.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time, so the request uses whatever is in the fields
                // when Submit is pressed.
                String mName = editName.getText().toString();
                String mNumber = editNumber.getText().toString();
                String mEmail = editEmail.getText().toString();
                String mMessage = editMessage.getText().toString();
                // All four checks must pass before a request is built. The message goes through
                // isValidName, the same check used for the name.
                if (ValidationUtil.isValidName(mName) && ValidationUtil.isValidNumber(mNumber) && ValidationUtil.isValidEmail(mEmail) &&
                        ValidationUtil.isValidName(mMessage)) {
                    // The server receives these keys; the message is sent under "mess", not
                    // "message".
                    JSONObject reachJsonObject = new JSONObject();
                    try {
                        reachJsonObject.put("name",mName);
                        reachJsonObject.put("phone",mNumber);
                        reachJsonObject.put("email",mEmail);
                        reachJsonObject.put("location",mLocation);
                        reachJsonObject.put("mess",mMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Connectivity is checked only after validation, so an offline user with an
                    // invalid field sees the validation message and not the connection Toast.
                    if (ValidationUtil.isConnectingToInternet(getActivity())) {
                        reachUsService(reachJsonObject);
                    } else {
                        Toast.makeText(getActivity(), "Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // The checks repeat in the same order as above, so only the first failing
                    // field is reported. For example, a valid name with an invalid number shows
                    // only the mobile-number message, even if the email is also invalid.
                    if(!ValidationUtil.isValidName(mName)) {
                        Snackbar.make(btnSubmit, "Please Enter Name", Snackbar.LENGTH_LONG).show();
                    } else if (!ValidationUtil.isValidNumber(mNumber)) {
                        Snackbar.make(btnSubmit, "Please Enter Valid Mobile Number", Snackbar.LENGTH_LONG).show();
                    } else if(!ValidationUtil.isValidEmail(mEmail)) {
                        Snackbar.make(btnSubmit, "Please Enter Valid Email Id", Snackbar.LENGTH_LONG).show();
                    } else if(!ValidationUtil.isValidName(mMessage)) {
                        Snackbar.make(btnSubmit, "Please Enter Message", Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        });

    }

    /**
     * Send the user's enquiry
     *
     * @param reachJsonObject contains the entered user details
     */
    private void reachUsService(JSONObject reachJsonObject) {
        // A new dialog is created on each request and kept in the field so the callbacks can
        // dismiss it. Because it cannot be cancelled, it stays up until handleResult or
        // handleError runs.
        mCustomProgressDialog = new CustomProgressDialog(getActivity());
        mCustomProgressDialog.show("");
        mCustomProgressDialog.setCanceledOnTouchOutside(false);
        mCustomProgressDialog.setCancelable(false);
        // The "reach_us" tag comes back as method_name in handleResult, where it selects the
        // branch that reads the reply.
        VolleyTasks.makeVolleyPost( this, "https://www.enquiry.example/app/app_mail.php", reachJsonObject, "reach_us");
    }

    @Override
    public void handleResult(String method_name, JSONObject response) {
        // The dialog is dismissed before any check, so it closes for every reply, including a null
        // one.
        mCustomProgressDialog.dismiss("");
        if(response != null) {
            if(method_name.equals("reach_us")) {
                try {
                    // Success is a "Status" string equal to "1", and any other value shows the
                    // failure Snackbar. A reply with no "Status" key throws a JSONException, which
                    // is only printed, so no message is shown.
                    JSONObject reachObject = new JSONObject(response.toString());
                    if(reachObject.getString("Status").equals("1")) {
                        Toast.makeText(getActivity(), "Your Enquiry Send Successfully", Toast.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(btnSubmit, "Your Enquiry Send Not Successfully", Snackbar.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A null response is treated the same as a network error.
            Snackbar.make(btnSubmit, "Request Failed", Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void handleError(VolleyError e) {
        Log.d("test",e.toString());
        // On a network error the dialog is closed, the error is logged and "Request Failed" shown.
        mCustomProgressDialog.dismiss("");
        Snackbar.make(btnSubmit, "Request Failed", Snackbar.LENGTH_LONG).show();
    }
}
