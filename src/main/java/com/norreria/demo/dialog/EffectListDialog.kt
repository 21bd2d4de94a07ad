/*
 * Lets the user pick one of six RGB effect images for a DeviceSensor and applies the choice. The
 * starting selection comes from the sensor's effectColor. Tapping a row moves the single selection
 * and records its index. The positive button stores that index on the sensor, saves it through
 * DBProvider and posts a CommandSetRGBEffectEvent on the default EventBus. Since the dialog is not
 * cancellable, that button is the way to close it.
 */
package com.norreria.demo.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norreria.demo.R
import com.norreria.demo.adapter.EffectListAdapter
import com.norreria.demo.adapter.decoration.MyDividerItemDecoration
import com.norreria.demo.adapter.listener.RecyclerTouchListener
import com.norreria.demo.event.CommandSetRGBEffectEvent
import com.norreria.demo.model.DBProvider
import com.norreria.demo.model.DeviceSensor

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

class EffectListDialog(private val mActivity: Activity, private val mDeviceSensor: DeviceSensor) :
    Dialog(mActivity) {
    /**
     * A row's position in this list equals its index in effectArray, and that index is what is
     * stored as effectColor and sent in the event.
     */
    private val mEffectList = ArrayList<Effect>()
    private var mAdapter: EffectListAdapter? = null
    /**
     * Selected effect index, which starts from effectColor and becomes 0 to 5 once a row is
     * tapped.
     */
    private var mEffect = 0

    /**
     * One row: the drawable to show and a flag marking the selected row.
     */
    inner class Effect(val effectIntRes: Int, @JvmField var isEnabled: Boolean)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_effect_list)
        Log.d(TAG, "onCreate() Dialog")
        this.setCancelable(isCancellable)
        /* Events Listener */
        findViewById<View>(R.id.effect_positive_button).setOnClickListener { view: View? ->
            click()
        }
        /**
         * Must be read before populateEffectList, which compares each index with mEffect to mark
         * the first selection; for effectColor 2 the third image starts selected, and a value
         * outside 0 to 5 leaves no row marked.
         */
        mEffect = mDeviceSensor.effectColor
        Log.d(TAG, "Effect:$mEffect")
        populateEffectList()
        initRecyclerView()
    }

    private fun initRecyclerView() {
        mAdapter = EffectListAdapter(mEffectList)
        val recyclerView = findViewById<RecyclerView>(R.id.effectRecyclerView)
        if (recyclerView != null) {
            val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(mActivity)
            recyclerView.layoutManager = mLayoutManager
            recyclerView.itemAnimator = DefaultItemAnimator()
            recyclerView.adapter = mAdapter
            recyclerView.addItemDecoration(
                MyDividerItemDecoration(
                    mActivity,
                    DividerItemDecoration.VERTICAL, 16
                )
            )
            mAdapter?.notifyDataSetChanged()
            recyclerView.addOnItemTouchListener(
                RecyclerTouchListener(
                    mActivity,
                    recyclerView,
                    object : RecyclerTouchListener.ClickListener {
                        override fun onClick(view: View, position: Int) {
                            Log.d(TAG, "#UpdateItem() position:$position")
                            // Clearing every flag before setting the tapped one keeps exactly one
                            // row selected.
                            for (effect in mEffectList) {
                                effect.isEnabled = false
                            }
                            mEffectList[position].isEnabled = true
                            mAdapter?.notifyDataSetChanged()
                            // For example, tapping the fourth row sets mEffect to 3.
                            mEffect = position
                            Log.d(
                                TAG, "effect selected $mEffect"
                            )
                        }

                        override fun onLongClick(view: View, position: Int) {
                            // Do nothing
                        }
                    })
            )
        }
    }

    private fun populateEffectList() {
        val effectArray = intArrayOf(
            R.drawable.effect_rgb1_new,
            R.drawable.effect_rgb2_new,
            R.drawable.effect_rgb3_new,
            R.drawable.effect_rgb4_new,
            R.drawable.effect_rgb5_new,
            R.drawable.effect_rgb6_new
        )
        for (i in effectArray.indices) {
            val isSelected = mEffect == i
            mEffectList.add(Effect(effectArray[i], isSelected))
        }
    }

    private fun click() {
        // save indexEffect
        mDeviceSensor.effectColor = mEffect
        // The event is posted whatever saveDevice returns; the result is only logged.
        val saved = DBProvider.saveDevice(mDeviceSensor)
        // send event to perform
        EventBus.getDefault().post(CommandSetRGBEffectEvent(mEffect))
        Log.d(TAG, "Saved:$saved effect:$mEffect")
        dismiss()
    }

    companion object {
        private const val isCancellable = false
        private val TAG = EffectListDialog::class.java.simpleName
    }
}
