/*
 * Checks that injection under FeatureMainApp fills the fields it is meant to set. injectedFields
 * collects those fields by reflection over each class of the app's own package in a type's
 * hierarchy: annotated fields, plus fields matched to the static two-argument setters of the
 * class's MembersInjector. The first two tests create each declared Activity and Service that has
 * such fields, and inject new fragments from each activity's injector map and from each such
 * fragment's child map. Every still-null field or thrown error becomes a fault string. The third
 * test builds injectors from providers by hand and checks the objects they fill.
 */
package jp.co.cyberagent.valencia

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.support.v4.app.Fragment
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import jp.co.cyberagent.valencia.data.model.SocialProfile
import jp.co.cyberagent.valencia.data.model.SocialToken
import jp.co.cyberagent.valencia.data.model.SocialUser
import jp.co.cyberagent.valencia.di.BaseDaggerApplication
import jp.co.cyberagent.valencia.di.InjectorComponent
import jp.co.cyberagent.valencia.ui.auth.RegisterActivity
import jp.co.cyberagent.valencia.ui.auth.sns.TwitterLoginActivity
import jp.co.cyberagent.valencia.ui.dialog.AlertDialogFragment
import jp.co.cyberagent.valencia.ui.dialog.AlertDialogFragmentInjector
import jp.co.cyberagent.valencia.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import javax.inject.Provider

/**
 * The wiring under FeatureMainApp (from the manifest): every Activity and Service the manifest
 * declares is created as the system creates it, and every support fragment its injector map names
 * is injected through it; afterwards every field the injection sets is filled. A field counts as
 * injected when it is `@javax.inject.Inject`, or when the class's kept Dagger MembersInjector
 * (`XMembersInjector` / `X_MembersInjector`) assigns it (static `injectF` / `setF`).
 */
class InjectionTest : WholeAppTest() {

    /**
     * A getter, so each use reads the application of the current test environment.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Walks up the superclass chain and stops at the first class outside the app's package, so
     * platform and library base classes are not inspected.
     */
    private fun hierarchy(type: Class<*>) = generateSequence(type) { it.superclass }
            .takeWhile { it.name.startsWith("jp.co.cyberagent.valencia.") }

    /**
     * Tries both suffixes and keeps the first class that loads; a class with neither has no
     * injector, so only its annotated fields count.
     */
    private fun injectorOf(type: Class<*>): Class<*>? = listOf("MembersInjector", "_MembersInjector")
            .mapNotNull { runCatching { Class.forName(type.name + it) }.getOrNull() }.firstOrNull()

    /**
     * The fields that injection sets on [type] and its superclasses: a setter of the injector sets
     * the field of its name, else the one field of its value's type.
     */
    private fun injectedFields(type: Class<*>): List<Field> = hierarchy(type).flatMap { c ->
        val fields = c.declaredFields.filter { !Modifier.isStatic(it.modifiers) }
        // Only static methods that take the target class first and a single value second count as
        // setters; with no injector the list is empty.
        val set = injectorOf(c)?.declaredMethods.orEmpty()
                .filter { Modifier.isStatic(it.modifiers) && it.parameterTypes.size == 2 && it.parameterTypes[0] == c }
                .mapNotNull { m ->
                    val name = m.name.removePrefix("inject").removePrefix("set").decapitalize()
                    // A field fits when the setter's value type can be assigned to it; for
                    // injectUserStore the name is userStore, and that field wins, otherwise the
                    // single fitting field is used, and a setter matching none or several is
                    // dropped.
                    val fits = fields.filter { it.type.isAssignableFrom(m.parameterTypes[1]) }
                    fits.firstOrNull { it.name == name } ?: fits.singleOrNull()
                }
        (fields.filter { it.isAnnotationPresent(javax.inject.Inject::class.java) } + set).distinct().asSequence()
    }.toList()

    /** "Class.field" for every injected field of [obj] that is still null. */
    private fun unset(obj: Any): List<String> = injectedFields(obj.javaClass)
            .filter { it.isAccessible = true; it.get(obj) == null }
            .map { "${obj.javaClass.simpleName}.${it.name}" }

    /**
     * Classes with no injected fields are left out of the tests, since there is nothing to check
     * on them.
     */
    private fun injectsAnything(type: Class<*>) = injectedFields(type).isNotEmpty()

    private fun declared(flags: Int): List<Class<*>> {
        val info = app.packageManager.getPackageInfo(app.packageName, flags)
        // A flag fills only its own array, so the other one is null and orEmpty turns it into
        // nothing: GET_ACTIVITIES yields only activities here, and GET_SERVICES only services.
        val names = (info.activities.orEmpty().map { it.name } + info.services.orEmpty().map { it.name })
        // A name that does not load throws here and fails the whole test, not just one entry.
        return names.map { Class.forName(it) }
    }

    /** The intents the activities' own factories make (extras they read in onCreate). */
    private fun intentFor(type: Class<*>): Intent = when (type) {
        // RegisterActivity needs a social user and token in its intent, so sample values are
        // passed through its factory.
        RegisterActivity::class.java -> RegisterActivity.createIntent(app,
                SocialUser("not_connected", SocialProfile(1990, "male", "Taro", "twitter"), null),
                SocialToken("token", "secret", "twitter"))
        TwitterLoginActivity::class.java -> TwitterLoginActivity.createIntent(app)
        MainActivity::class.java -> MainActivity.createIntent(app)
        else -> Intent(app, type)
    }

    /**
     * Reads the private factory map of the owner's support-fragment injector by reflection; its
     * keys are the fragment classes the owner can inject, and an owner without such an injector
     * yields none.
     */
    private fun injectorKeys(owner: Any): Set<Class<out Fragment>> {
        val injector = (owner as? HasSupportFragmentInjector)?.supportFragmentInjector() ?: return emptySet()
        val field = DispatchingAndroidInjector::class.java.getDeclaredField("injectorFactories")
        field.isAccessible = true
        @Suppress("UNCHECKED_CAST")
        return (field.get(injector) as Map<Class<out Fragment>, *>).keys
    }

    /** A fragment that injects its own children: each class of its child map, through it. */
    private fun injectChildren(parent: Fragment): List<String> = injectorKeys(parent).flatMap { type ->
        try {
            // newInstance needs a public no-argument constructor; a fragment without one is
            // reported through the catch below.
            val child = type.newInstance()
            (parent as HasSupportFragmentInjector).supportFragmentInjector().inject(child)
            unset(child)
        } catch (e: Throwable) {
            // Any throwable, including a failed injection, becomes a fault naming the child and
            // its parent, so the remaining classes are still checked.
            listOf("${type.simpleName} via ${parent.javaClass.simpleName}: $e")
        }
    }

    /** Injects a new instance of each fragment class in [activity]'s injector map through it. */
    private fun injectFragments(activity: Activity): List<String> = injectorKeys(activity).flatMap { type ->
        try {
            val fragment = type.newInstance()
            (activity as HasSupportFragmentInjector).supportFragmentInjector().inject(fragment)
            // Fragments that carry their own injector have their children checked too, one level
            // deep, since injectChildren does not recurse.
            unset(fragment) + injectChildren(fragment)
        } catch (e: Throwable) {
            listOf("${type.simpleName} via ${activity.javaClass.simpleName}: $e")
        }
    }

    @Test
    fun everyDeclaredActivityAndItsFragmentsGetTheirFields() {
        // Pauses frame callbacks, so activities with running animations do not keep the looper
        // busy while they are created.
        ShadowChoreographer.setPaused(true)
        val faults = mutableListOf<String>()
        // Keeps only Activity subclasses that have fields to check; the next line makes sure the
        // filter kept MainActivity, a known injected case.
        val activities = declared(PackageManager.GET_ACTIVITIES).filter { Activity::class.java.isAssignableFrom(it) && injectsAnything(it) }
        assertEquals(true, MainActivity::class.java in activities)
        activities.forEach { type ->
            try {
                // Only create is driven, which is where activity injection happens; start and
                // resume are not run.
                @Suppress("UNCHECKED_CAST")
                val activity = Robolectric.buildActivity(type as Class<Activity>, intentFor(type)).create().get()
                faults += unset(activity)
                faults += injectFragments(activity)
            } catch (e: Throwable) {
                faults += "${type.simpleName}: $e"
            }
        }
        // Comparing with an empty list shows every collected fault at once when the test fails.
        assertEquals(emptyList<String>(), faults)
    }

    @Test
    fun everyDeclaredServiceGetsItsFields() {
        val faults = mutableListOf<String>()
        // Services are handled the same way but without fragments: each one is created and its
        // null injected fields are listed.
        declared(PackageManager.GET_SERVICES).filter { Service::class.java.isAssignableFrom(it) && injectsAnything(it) }.forEach { type ->
            try {
                @Suppress("UNCHECKED_CAST")
                faults += unset(Robolectric.buildService(type as Class<Service>).create().get())
            } catch (e: Throwable) {
                faults += "${type.simpleName}: $e"
            }
        }
        assertEquals(emptyList<String>(), faults)
    }

    /**
     * Injectors that the components don't use, built from a provider per field (the running app's
     * objects), as Dagger builds them; injectMembers then fills every field.
     */
    @Test
    fun injectorsBuiltFromProvidersFillEveryField() {
        val main = app as FeatureMainApp
        // Wraps an existing object in a provider that returns it on each get, the form the
        // injector constructors take.
        fun <T> of(value: T) = Provider { value }
        // The content-provider injector is cast to the ContentProvider type the injector
        // constructor expects.
        @Suppress("UNCHECKED_CAST")
        val contentProviders = main.contentProviderInjector() as DispatchingAndroidInjector<ContentProvider>
        val valencia = ValenciaApp()
        // Arguments follow the constructor's parameter order; unset afterwards only proves each
        // field is non-null, while the base application check below also compares which object
        // ended up in which field.
        AppMembersInjector(of(main.activityInjector()), of(main.broadcastReceiverInjector()), of(main.fragmentInjector()),
                of(main.serviceInjector()), of(contentProviders), of(main.supportFragmentInjector()),
                of(main.appLifecycleCallbacks), of(main.activityLifecycleCallbacks), of(main.googleAnalytics),
                of(main.growthBeatRepository), of(main.okHttpClient), of(main.systemAction), of(main.systemStore),
                of(main.tokenHolder), of(main.trackRepository), of(main.userAction), of(main.userStore)).injectMembers(valencia)
        assertEquals(emptyList<String>(), unset(valencia))

        // An anonymous subclass gives a concrete application to inject; its abstract method
        // returns null because no component is built.
        val base = object : BaseDaggerApplication() {
            override fun applicationInjector2(daggerComponent: InjectorComponent) = null
        }
        // The fully qualified name selects the injector in the di package, a different class from
        // the AppMembersInjector used above.
        jp.co.cyberagent.valencia.di.AppMembersInjector(of(main.activityInjector()), of(main.broadcastReceiverInjector()),
                of(main.fragmentInjector()), of(main.supportFragmentInjector()), of(main.serviceInjector()),
                of(contentProviders)).injectMembers(base)
        // Both lists are in the same order as the providers passed in, so each injector has to
        // land in its matching field.
        assertEquals(listOf(main.activityInjector(), main.broadcastReceiverInjector(), main.fragmentInjector(),
                main.supportFragmentInjector(), main.serviceInjector(), contentProviders),
                listOf(base.activityInjector, base.broadcastReceiverInjector, base.fragmentInjector,
                        base.fragmentSupportInject, base.serviceInjector, base.contentProviderInjector))

        // The dialog must receive the very launcher the running component holds, which assertSame
        // checks by identity.
        val launcher = main.featureMainComponent.dialogLauncherImpl
        val dialog = AlertDialogFragment()
        AlertDialogFragmentInjector(of(launcher)).injectMembers(dialog)
        assertSame(launcher, dialog.dialogAction)
    }
}
