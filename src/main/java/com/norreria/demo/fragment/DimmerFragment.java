/*
 * Shows one dimmer row per light output of a stored device, plus an all-lights row when there is
 * more than one output. newInstance puts the device address into the arguments, and onCreate reads
 * it back. onCreateView then loads the device record for that address, builds the row list from it
 * and hands both to a DimmerAdapter. The row count follows Configurations.OUTPUT_LIGHT_NUMBERS as
 * it is when the view is created.
 */
package com.norreria.demo.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreria.demo.R;
import com.norreria.demo.adapter.DimmerAdapter;
import com.norreria.demo.adapter.decoration.MyDividerItemDecoration;
import com.norreria.demo.adapter.item.LightOnOff;
import com.norreria.demo.model.DBProvider;
import com.norreria.demo.model.DeviceSensor;
import com.norreria.demo.utils.Configurations;
import com.norreria.demo.utils.Constant;
import com.norreria.demo.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * One dimmer slider per light output, then one for all of them, for the device at the given
 * address. Use the {@link DimmerFragment#newInstance} factory method to create it.
 */
public class DimmerFragment extends Fragment {
    private static final String TAG = "DimmerFragment";

    /**
     * Argument key shared by newInstance and onCreate.
     */
    private static final String ARG_PARAM1 = Constant.EXTRA_MAC_ADDRESS;

    private String mAddress;

    private OnFragmentInteractionListener mListener;

    RecyclerView mRecyclerView;

    private List<LightOnOff> lightOnOffList;
    /**
     * Loaded in onCreateView. The code allows it to be null, and rows then keep level 0.
     */
    private DeviceSensor mDeviceSensor;

    public DimmerFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments are kept when the fragment is recreated, so the address is stored there rather
     * than in a field.
     */
    public static DimmerFragment newInstance(String address) {
        DimmerFragment fragment = new DimmerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, address);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, mAddress stays null and is passed as such to DBProvider.getDevice.
        if (getArguments() != null) {
            mAddress = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dimmer, container, false);
        mRecyclerView = rootView.findViewById(R.id.recyclerview_dimmer_fragment);
        // Must run before createList and initRecyclerView, because both read mDeviceSensor.
        mDeviceSensor = DBProvider.getDevice(mAddress);

        createList();
        initRecyclerView();

        Log.d(TAG, "mAddress:" + mAddress);
        return rootView;
    }

    private void createList() {
        lightOnOffList = new ArrayList<>();

        // Example: 4 outputs give rows for outputs 0 to 3 plus the all-lights row, five in all; 1
        // output gives a single row and no all-lights row.
        for (int i = 0; i < Configurations.OUTPUT_LIGHT_NUMBERS; i++) {
            lightOnOffList.add(createItem(Utils.getOutputDefName(getActivity(), mDeviceSensor, i), i));
        }

        // add item to "all lights", read from the general output at index 4
        if (Configurations.OUTPUT_LIGHT_NUMBERS > 1) {
            lightOnOffList.add(createItem(getString(R.string.all_light), 4));
        }
    }

    private LightOnOff createItem(String name, int position) {
        // The level stays at its default of 0 when no device is stored; the enabled flag comes
        // from Utils for the same position.
        LightOnOff lightOnOff = new LightOnOff(name, Utils.isOutputEnabled(mDeviceSensor, position));
        if (mDeviceSensor != null) {
            lightOnOff.setLevel(mDeviceSensor.getDimmerValue(position));
        }
        return lightOnOff;
    }

    private void initRecyclerView() {
        DimmerAdapter adapter = new DimmerAdapter(lightOnOffList, mDeviceSensor);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        // DividerItemDecoration.VERTICAL has the same value as LinearLayoutManager.VERTICAL, which
        // MyDividerItemDecoration checks for. Dividers therefore go below the rows, inset 16 px at
        // each end.
        mRecyclerView.addItemDecoration(new MyDividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL, 16));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at once with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity after detaching.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
