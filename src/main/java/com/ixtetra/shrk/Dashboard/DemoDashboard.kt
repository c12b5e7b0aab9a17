package com.ixtetra.shrk.Dashboard

import androidx.appcompat.app.AppCompatActivity

/**
 * This screen is not in this code: a plain activity with its label.
 */
class DemoDashboard : AppCompatActivity()
