package jp.co.cyberagent.valencia.ui

import android.support.v4.app.Fragment
import dagger.android.DispatchingAndroidInjector
import dagger.android.a.d_2
import dagger.android.b_2
import javax.inject.Inject

abstract class InjectingActivity : LifecycleActivity(), d_2 {

    /**
     * Must be injected before h() is called, since reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    override fun h(): b_2<Fragment> = fragmentInjector
}
