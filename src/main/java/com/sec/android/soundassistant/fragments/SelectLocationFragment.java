/*
 * Lets the user choose a point and its address on a map, starting from saved state, launch
 * arguments or the device's last location. Searches submitted in the SearchView are geocoded,
 * while map taps and device locations are reverse geocoded. Every result arrives in the single
 * AddressResultReceiver, which either fills the search field's suggestion dropdown or sets the
 * current address and moves the marker. currentLatLng and currentAddress hold the shared
 * selection, while lookupInProgress and searchRequested steer how results are used and are both
 * reset when any result arrives. The Done menu item passes the point and address to the target
 * fragment's LocationSaveListener and navigates back.
 */
package com.sec.android.soundassistant.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.SearchView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.samsung.android.soundassistant.R;
import com.sec.android.soundassistant.listeners.LocationSaveListener;
import com.sec.android.soundassistant.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lets the user pick a location on a map or by searching for an address.
 */
public class SelectLocationFragment extends Fragment implements OnMapReadyCallback {
    static final String TAG = SelectLocationFragment.class.getSimpleName();
    SearchView searchView = null;
    private AutoCompleteTextView searchText = null;
    FusedLocationProviderClient locationClient;
    LocationRequest locationRequest;
    private GoogleMap googleMap = null;
    private MarkerOptions markerOptions = null;
    LatLng currentLatLng = null;
    /**
     * One receiver, created in onCreate, serves every geocoding and reverse geocoding request.
     */
    AddressResultReceiver addressReceiver = null;
    /**
     * Holds the last successful result list. Suggestion clicks index into it, so it has to stay
     * aligned with the dropdown entries.
     */
    List<Address> addresses = null;
    String initialSearch = null;
    String currentAddress = null;
    AlertDialog dialog;
    /**
     * searchRequested marks a pending forward search. lookupInProgress is set only by
     * reverseGeocode, and it blocks new searches, reverse lookups and suggestion clicks until a
     * result arrives.
     */
    boolean searchRequested = false;
    boolean lookupInProgress = false;
    private SupportMapFragment mapFragment;
    /**
     * Set from the target fragment in onAttachFragment.
     */
    private LocationSaveListener saveListener;
    View.OnClickListener currentLocationClickListener = v -> requestCurrentLocation();

    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // A submit is ignored while a reverse lookup is pending. Clearing currentLatLng lets
            // the receiver take the coordinates of a single match, since it fills currentLatLng
            // only when it is null.
            if (!lookupInProgress) {
                searchRequested = true;
                currentLatLng = null;
                AppUtils.startGeocoding(getContext(), query, addressReceiver);
            }
            // Returning false lets the SearchView carry out its default submit handling.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            return false;
        }
    };
    //Lets the user pick a location by tapping the map
    GoogleMap.a_2 mapClickListener = new GoogleMap.a_2() {
        @Override
        public void a(LatLng latLng) {
            // The point is stored before reverseGeocode so that method's immediate refreshMap
            // draws the tapped position.
            currentLatLng = latLng;
            reverseGeocode(latLng);
        }
    };

    AdapterView.OnItemClickListener suggestionClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicks count only when more than one address came back, which is the case in which
            // the dropdown is filled, and only when the position fits the list. Addresses without
            // a line were removed, so indexes match the suggestion entries.
            if (!lookupInProgress && addresses != null && addresses.size() > 1 && addresses.size() > position) {
                Address address = addresses.get(position);
                currentLatLng = toValidLatLng(address);
                currentAddress = AppUtils.getAddressLine(address);
                refreshMap();
            }
        }
    };

    /**
     * Converts each coordinate to an integer E6 value and back. For values inside ±90000000 and
     * ±180000000, both min and max equal the input, the bias is 0, and the coordinate passes
     * through unchanged.
     */
    private LatLng toValidLatLng(Address address) {
        int initialLat = AppUtils.toE6(address.getLatitude());
        int initialLong = AppUtils.toE6(address.getLongitude());
        Log.d(TAG, "getValidGeoPointFromAddress/input latitude:" + initialLat + " longitude:" + initialLong);

        int latMax = Math.min(90000000, initialLat);
        int latMin = Math.max(-90000000, initialLat);
        int longMax = Math.min(180000000, initialLong);
        int longMin = Math.max(-180000000, initialLong);

        int latBias = (latMin - latMax) / 2;
        int longBias = (longMin - longMax) / 2;
        double validLat = AppUtils.fromE6(latBias + latMax);
        double validLong = AppUtils.fromE6(longBias + longMax);
        Log.d(TAG, "getValidGeoPointFromAddress/output latitude:" + validLat + " longitude:" + validLong);
        return new LatLng(validLat, validLong);

    }


    public SelectLocationFragment() {
        // Required empty public constructor
    }

    /**
     * Moves the marker to the target at once but starts a lookup only when none is pending, so a
     * tap during a lookup changes the point without updating the address text. A null target does
     * nothing.
     */
    private void reverseGeocode(LatLng target) {
        if (target != null) {
            if (!lookupInProgress) {
                lookupInProgress = true;
                Location location = new Location("");
                location.setLatitude(target.latitude);
                location.setLongitude(target.longitude);
                //Resolve the address for the coordinates
                AppUtils.startReverseGeocoding(getContext(), location, addressReceiver);
            }
            refreshMap();
        }
    }

    /**
     * Used when the map opens with an address but no point. setQuery with false fills the field
     * without submitting, so queryListener does not start a second lookup.
     */
    private void geocodeAddress(String query) {
        if (!lookupInProgress) {
            searchRequested = true;
            currentLatLng = null;
            searchView.setQuery(query, false);
            //Resolve the coordinates for the searched address
            AppUtils.startGeocoding(getContext(), query, addressReceiver);
        }
    }

    /**
     * The marker options exist only after createMarker has run in onMapReady, so earlier calls
     * draw nothing.
     */
    private void updateMarker() {
        if (currentLatLng != null && googleMap != null && markerOptions != null) {
            markerOptions.position(currentLatLng);
            googleMap.addMarker(markerOptions);
        }
    }

    private void setUpMap(GoogleMap gMap) {
        this.googleMap = gMap;
        googleMap.a(mapClickListener);
        gMap.a(false);
        gMap.b(false);
        gMap.a();
    }

    /**
     * Asks the location client for the last known location and hides the enable-location dialog
     * either way. Before startLocationUpdates creates the client, this only hides the dialog, and
     * a missing location permission is logged instead of raised.
     */
    final void requestCurrentLocation() {
        try {
            if (locationClient != null) {
                locationClient.getLastLocation().a(locationCallback);
            }
        } catch (SecurityException e) {
            Log.e(TAG, "Coarse or location permission not granted", e);
        }
        hideLocationDialog();
    }

    private void hideLocationDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.hide();
        }
    }

    /**
     * Looks the map up in the activity's fragment manager, not among this fragment's children. If
     * the map fragment is absent, no map callback is requested.
     */
    private void initMapFragment() {
        Log.d(TAG, "initGoogleMap");
        if (getActivity() != null) {
            mapFragment = (SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.mapview_select);
        }
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * Creates the location client and checks the device location settings for the built request.
     * The check's result goes to settingsResultCallback, whose handler calls
     * requestCurrentLocation.
     */
    private void startLocationUpdates() {
        locationRequest = new LocationRequest();
        locationRequest.b(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.b(10000L);
        locationRequest.a(1);
        locationRequest.a(2000L);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        LocationSettingsRequest mLocationSettingsRequest = builder.build();
        locationClient = LocationServices.getFusedLocationProviderClient(getContext());
        LocationServices.getSettingsClient(getContext())
                .checkLocationSettings(mLocationSettingsRequest)
                .a(settingsResultCallback);
    }

    private a.a.a.a.e.b<LocationSettingsResponse> settingsResultCallback = new a.a.a.a.e.b<LocationSettingsResponse>() {
        @Override
        public void a(LocationSettingsResponse locationSettingsResult) {
            requestCurrentLocation();
        }
    };

    /**
     * A null last location opens the enable-location dialog; otherwise the point becomes the
     * selection and is reverse geocoded.
     */
    private a.a.a.a.e.b<Location> locationCallback = new a.a.a.a.e.b<Location>() {
        @Override
        public void a(Location location) {
            if (location != null) {
                currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                reverseGeocode(currentLatLng);
            } else {
                showEnableLocationDialog();
            }
        }
    };

    /**
     * Renders the pin drawable into an ARGB bitmap of its intrinsic size, because the marker icon
     * is built with BitmapDescriptorFactory.fromBitmap.
     */
    private void createMarker() {
        Drawable vectorDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_location_pin);
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
    }

    /**
     * Centers on the current point at zoom level 15, and does nothing until both the point and the
     * map exist.
     */
    private void animateCameraToLocation() {
        if (currentLatLng != null && googleMap != null) {
            googleMap.a(CameraUpdateFactory.newLatLngZoom(currentLatLng, 15.0F));
        }

    }

    /**
     * Re-shows only a dialog that is already on screen. Otherwise a new dialog is built and
     * replaces the stored one, so each call while it is hidden creates a fresh dialog.
     */
    final void showEnableLocationDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.show();
        } else {
            final String To_preferences = getString(R.string.menu_preferences).toUpperCase(Locale.getDefault());
            String currentLocationDisabledMessage = String.format(getString(R.string.current_location_disable_msg), To_preferences);

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
            dialogBuilder.setTitle(R.string.enable_location);
            dialogBuilder.setMessage(currentLocationDisabledMessage);
            dialogBuilder.setPositiveButton(To_preferences, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent locationSettingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(locationSettingsIntent);
                }
            });

            dialogBuilder.setNegativeButton(R.string.scenario_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            dialog = dialogBuilder.create();
            dialog.create();
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Redraws only while the map is ready and the fragment is visible. Results that arrive earlier
     * only update the fields and wait for a later refresh.
     */
    final void refreshMap() {
        if (googleMap != null && isVisible()) {
            googleMap.a();
            updateMarker();
            animateCameraToLocation();
        }
    }

    @Override
    public void onMapReady(GoogleMap gMap) {
        Log.d(TAG, "onMapReady");
        setUpMap(gMap);
        createMarker();
        if (currentAddress != null && currentLatLng != null) {
            searchView.setQuery(currentAddress, false);
            refreshMap();

        } else if (currentAddress != null) {
            geocodeAddress(currentAddress);
            // Cleared so the geocoding result supplies the address line instead of the raw search
            // text.
            currentAddress = null;
        } else if (currentLatLng != null) {
            reverseGeocode(currentLatLng);
        } else {
            requestCurrentLocation();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        try {
            saveListener = (LocationSaveListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement onSaveLocationClickListener interface");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Done action lives in the options menu.
        setHasOptionsMenu(true);
        addressReceiver = new AddressResultReceiver(new Handler());
        // Saved state takes precedence over arguments, so a recreated fragment restores its last
        // point and address and ignores the launch arguments.
        Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
        if (args != null) {
            if (savedInstanceState != null) {
                currentLatLng = savedInstanceState.getParcelable("location_current_lat_lng_state");
                currentAddress = savedInstanceState.getString("location_current_address_state");
            } else {
                if (args.containsKey("scenario_location_search_arg")) {
                    initialSearch = args.getString("scenario_location_search_arg", "");
                    // onMapReady geocodes it when no point comes with it.
                    currentAddress = initialSearch;
                }
                // A point is taken only when both the latitude and longitude arguments are
                // present.
                if (args.containsKey("location_latitude_arg") && args.containsKey("location_longitude_arg")) {
                    currentLatLng = new LatLng(args.getDouble("location_latitude_arg"), args.getDouble("location_longitude_arg"));
                }
            }
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_done, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_select_location, container, false);
        AppUtils.setActionBarTitle(getActivity(), getString(R.string.scenario_select_location), false);
        searchView = view.findViewById(R.id.search_location);
        ImageView currentLocation = view.findViewById(R.id.current_location);
        currentLocation.setOnClickListener(currentLocationClickListener);
        searchView.setOnQueryTextListener(queryListener);
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // The search view's inner text field shows the address suggestions
        int autoCompleteTextViewID = searchView.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        searchText = (AutoCompleteTextView) searchView.findViewById(autoCompleteTextViewID);
        searchText.setOnItemClickListener(suggestionClickListener);
        // Both calls start asynchronous work, so their callbacks may arrive in either order.
        startLocationUpdates();
        initMapFragment();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the fragment's window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // The map fragment is destroyed directly only while it is resumed and the activity still
        // exists.
        if (mapFragment != null && mapFragment.isResumed() && getActivity() != null) {
            mapFragment.onDestroy();
        }

        if (locationClient != null) {
            locationClient.a(locationUpdateCallback);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Done reports the point and address only when a point exists, then goes back either way.
        // The address may still be null if no lookup has completed yet.
        if (item.getItemId() == R.id.action_done) {
            if (currentLatLng != null) {
                // notify current location selected listener
                saveListener.onSaveLocation(currentLatLng, currentAddress);
            }
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
            return true;

        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        super.onPause();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (locationClient != null) {
            locationClient.a(locationUpdateCallback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapFragment != null && searchView != null) {
            Log.d(TAG, "onResume");
            // Requests the device location when no point is set, or when both the search field and
            // the initial search are empty. For example, a tapped point whose address already
            // fills the field is kept.
            if (currentLatLng == null || (TextUtils.isEmpty(searchView.getQuery().toString()) && TextUtils.isEmpty(initialSearch))) {
                requestCurrentLocation();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys match the ones read back in onCreate.
        outState.putParcelable("location_current_lat_lng_state", currentLatLng);
        outState.putString("location_current_address_state", currentAddress);
        super.onSaveInstanceState(outState);
    }

    com.google.android.gms.location.h locationUpdateCallback = new com.google.android.gms.location.h() {
        @Override
        public void a(Location location) {
            // Unlike reverseGeocode, this neither sets lookupInProgress nor changes currentLatLng,
            // so only the address text follows the update.
            if (location != null && !lookupInProgress) {
                AppUtils.startReverseGeocoding(getContext(), location, addressReceiver);
            }
        }
    };

    /**
     * Handles every geocoding and reverse geocoding result on the handler created in onCreate, and
     * clears both flags at the end of every call, including errors.
     */
    class AddressResultReceiver extends ResultReceiver {

        AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            //Fetch address only when successful
            if (resultCode == 0) {
                // Stored in the field so suggestion clicks can look addresses up by position.
                addresses = resultData.getParcelableArrayList("location_result_data_key");
                if (addresses != null && !addresses.isEmpty()) {
                    // A search with several matches fills the dropdown. For example, three matches
                    // with one lacking an address line give two suggestions and a two-element
                    // list, keeping indexes aligned.
                    if (searchRequested && addresses.size() > 1) {
                        List<String> suggestions = new ArrayList<>();
                        List<Address> invalidAddresses = new ArrayList<>();

                        for (Address address : addresses) {
                            String addressLine = AppUtils.getAddressLine(address);
                            if (addressLine != null) {
                                suggestions.add(addressLine);
                            } else {
                                invalidAddresses.add(address);
                            }
                        }
                        addresses.removeAll(invalidAddresses);

                        if (!suggestions.isEmpty()) {
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                                    android.R.layout.simple_dropdown_item_1line,
                                    suggestions);
                            searchText.setAdapter(adapter);
                            searchText.showDropDown();
                        }
                    } else {
                        // Otherwise the first address becomes the current one. A reverse lookup
                        // only updates the text, while a search with exactly one match also takes
                        // its coordinates when no point is set and moves the map.
                        final Address addressObj = addresses.get(0);
                        String addressLine = AppUtils.getAddressLine(addressObj);
                        currentAddress = addressLine;
                        searchView.setQuery(currentAddress, false);
                        if (searchRequested && addresses.size() == 1) {
                            if (currentLatLng == null) {
                                currentLatLng = new LatLng(addressObj.getLatitude(), addressObj.getLongitude());
                            }
                            refreshMap();
                        }

                    }
                }

            } else {
                Log.d(TAG, "Can't get address, error code " + resultCode);
            }
            searchRequested = false;
            lookupInProgress = false;
        }
    }

}
