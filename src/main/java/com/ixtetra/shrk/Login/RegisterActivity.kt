package com.ixtetra.shrk.Login

import androidx.appcompat.app.AppCompatActivity

/**
 * This screen is not in this code: a plain activity with its label.
 */
class RegisterActivity : AppCompatActivity()
