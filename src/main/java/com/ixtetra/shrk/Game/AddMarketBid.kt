package com.ixtetra.shrk.Game

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The bid form is not in this code: the screen only shows the game type's "Title" as its title.
 */
class AddMarketBid : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The tile's label, such as "SP Motor", becomes this screen's title.
        title = intent.getStringExtra("Title")
    }
}
