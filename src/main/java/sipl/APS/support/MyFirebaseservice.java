/*
 * Runs as a scheduled job that, when a user code is stored, reads the device's last known location
 * once. If both latitude and longitude differ from the pair saved in shared preferences, it pushes
 * a record to the "Location" node of the Firebase Realtime Database under a newly generated key.
 * The record holds the coordinates, user code, user name and current date. onStartJob starts the
 * asynchronous read and keeps the job open, and the completion listener ends it with jobFinished
 * without a reschedule.
 */
package sipl.APS.support;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.location.Location;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import sipl.APS.base.Sharedprefs.SharedPreferencesmanager;
import sipl.APS.base.commonclasses.CustomDatePicker;
import sipl.APS.base.models.FirebaseModel;

public class MyFirebaseservice extends JobService {


    /**
     * Filled only by the location callback; they stay 0.0 until a usable fix arrives.
     */
    public double latitude = 0.0;
    public double longitude = 0.0;
    public double angle = 0.0;
    /**
     * Key of the most recently pushed Firebase record.
     */
    String id = "";
    FirebaseDatabase database;
    DatabaseReference myRef;

    private FusedLocationProviderClient mFusedLocationClient;

    @Override
    public boolean onStartJob(JobParameters params) {

        // Without a stored user code there is nothing to report, so returning false tells the
        // system no work is running.
        if (SharedPreferencesmanager.getUserCode(this) != null && !SharedPreferencesmanager.getUserCode(this).isEmpty()) {
            registerForLocationUpdates(params);
            // The job stays running until the location callback below finishes it.
            return true;
        }
        return false;

    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks the system to reschedule the job when it is stopped before
        // jobFinished.
        return true;
    }


    /**
     * Creates the location client on first use and reuses it on later calls within this service
     * instance.
     */
    private FusedLocationProviderClient getFusedLocationProviderClient() {
        if (mFusedLocationClient == null) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());
        }

        return mFusedLocationClient;
    }


    /**
     * Asks once for the cached last location rather than subscribing to updates, so a single
     * result decides whether a record is written.
     */
    void registerForLocationUpdates(final JobParameters parameters) {
        final FusedLocationProviderClient fusedLocationProviderClient = getFusedLocationProviderClient();
        Looper looper = Looper.myLooper();
        if (fusedLocationProviderClient != null) {
            try {
                fusedLocationProviderClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        // A failed task (no permission, location off) has no result to read.
                        Location location = task.isSuccessful() ? task.getResult() : null;
                        // A zero longitude counts as no fix. Both coordinates must differ from the
                        // saved pair: with saved 12.5/77.1, a new 12.5/77.3 writes nothing because
                        // the latitude matches.
                        if (location != null && location.getLongitude() !=0.0) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                            if (latitude
                                    != Double
                                    .parseDouble(SharedPreferencesmanager
                                            .getLatitude(getApplicationContext())) && longitude
                                    != Double
                                    .parseDouble(SharedPreferencesmanager
                                            .getLongtitude(getApplicationContext()))) {
                                database = FirebaseDatabase.getInstance();
                                myRef = database.getReference("Location");
                                // push() creates a unique child key, so each report becomes a
                                // separate record instead of overwriting the previous one.
                                id = myRef.push().getKey();
                                FirebaseModel firebaseModel = new FirebaseModel(latitude, longitude, SharedPreferencesmanager.getUserCode(getApplicationContext()), SharedPreferencesmanager.getUserName(getApplicationContext()), new CustomDatePicker(getApplicationContext()).getCurrentDate());
                                FirebaseAuth mAuth = FirebaseAuth.getInstance();
                                FirebaseUser currentUser = mAuth.getCurrentUser();

                                myRef.child(id).setValue(firebaseModel);
                            }
                        }
                        // Ends the job without a reschedule whether or not a record was written.
                        jobFinished(parameters, false);
                    }
                });

            } catch (SecurityException e) {
                e.getMessage();
                jobFinished(parameters, false);
            }


        }
    }
}
