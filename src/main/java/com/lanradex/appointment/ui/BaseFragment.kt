/*
 * Abstract Fragment base with no members; LoversDayTabFragment extends it directly.
 */
package com.lanradex.appointment.ui

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment()
