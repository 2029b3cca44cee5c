package com.syberen.app133687.NewScreens

import androidx.fragment.app.Fragment

/**
 * The social sign-in page; sign-in services are not part of this app, so it has no content.
 */
class SocialSignIn : Fragment()
