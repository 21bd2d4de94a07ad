/*
 * Builds the app's four-page tour by adding one Step per page in display order, each from a title
 * string, a description string, a drawable and a color resource. The first page's color is the
 * background shown when the tour opens.
 */
package com.norreria.demo.activity.other

import android.os.Bundle

import androidx.core.content.ContextCompat

import com.norreria.demo.R
import com.zalledor.tutorial.library.Step
import com.zalledor.tutorial.library.TutorialActivity

/**
 * The app's tutorial: four pages on the tutorial library, from the first steps to the security.
 */
class TutorialAppActivity : TutorialActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addStep(step(R.string.tutorial_title_first, R.string.tutorial_description_first, R.drawable.tutorial_nexta, R.color.colorPrimaryDark))
        addStep(step(R.string.tutorial_title_wizard, R.string.tutorial_description_wizard, R.drawable.tutorial_scan_2, R.color.bluOne))
        addStep(step(R.string.tutorial_title_info_device, R.string.tutorial_description_info_device, R.drawable.tutorial_info_tipi_2, R.color.gray_primaryDarkColor))
        addStep(step(R.string.tutorial_title_security, R.string.tutorial_description_security, R.drawable.tutorial_security_2, R.color.gray_DarkColor))
    }

    /**
     * Resolves the two strings and the color here so Step gets ready text and a color int, while
     * the image stays a resource id.
     */
    private fun step(title: Int, content: Int, image: Int, color: Int) =
        Step(getString(title), getString(content), image, ContextCompat.getColor(this, color))
}
