package jp.co.cyberagent.valencia.ui

import android.support.v4.app.Fragment
import dagger.android.DispatchingAndroidInjector
import dagger.android.AndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

abstract class InjectingActivity : LifecycleActivity(), HasSupportFragmentInjector {

    /**
     * Must be injected before supportFragmentInjector() is called, since reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentInjector
}
