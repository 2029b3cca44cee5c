// Stand-in for the social sign-in page: sign-in services are not rebuilt here, so it is an empty Fragment that its callers can test for.
package com.syberen.app133687.NewScreens

import androidx.fragment.app.Fragment

class SocialSignIn : Fragment()
