/*
 * Fills a ProjectFragment with four binder member injectors and a ProjectViewModel. injectMembers
 * hands each injector object to the fragment unchanged and fetches only the view model from its
 * Provider. The fragment can then inject its binders itself through the stored injectors. None of
 * the four injectors is run here.
 */
package jp.co.cyberagent.valencia.ui.project;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.project.binder.PostScriptBinder;
import jp.co.cyberagent.valencia.ui.project.binder.ProjectBinder;
import jp.co.cyberagent.valencia.ui.project.binder.ProjectInquiryBinder;
import jp.co.cyberagent.valencia.ui.project.binder.ProjectTitlePortraitBinder;

public final class ProjectFragmentMembersInjector implements MembersInjector<ProjectFragment> {
    /**
     * These four are MembersInjector fields, not providers. They are copied as is into the
     * fragment, so the same injector objects are shared with it.
     */
    private MembersInjector<PostScriptBinder> presenterInjector;

    private MembersInjector<ProjectInquiryBinder> binderInjector;

    private MembersInjector<ProjectBinder> listBinderInjector;

    private MembersInjector<ProjectTitlePortraitBinder> headerBinderInjector;

    private Provider<ProjectViewModel> presenterProvider;

    public ProjectFragmentMembersInjector(MembersInjector<PostScriptBinder> presenterInjector,
            MembersInjector<ProjectInquiryBinder> binderInjector,
            MembersInjector<ProjectBinder> listBinderInjector,
            MembersInjector<ProjectTitlePortraitBinder> headerBinderInjector,
            Provider<ProjectViewModel> presenterProvider) {
        this.presenterInjector = presenterInjector;
        this.binderInjector = binderInjector;
        this.listBinderInjector = listBinderInjector;
        this.headerBinderInjector = headerBinderInjector;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(ProjectFragment instance) {
        // The four injector assignments do no work beyond storing a reference, so their order has
        // no effect. presenterProvider.get(), called last, is the only call here that can run
        // provider code.
        injectPresenterMembers(instance, presenterInjector);
        injectBinderMembers(instance, binderInjector);
        injectListBinderMembers(instance, listBinderInjector);
        injectHeaderBinderMembers(instance, headerBinderInjector);
        setPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenterMembers(ProjectFragment instance,
            MembersInjector<PostScriptBinder> postScriptBinderInjector) {
        // The field called presenterInjector actually ends up in postScriptBinderInjector. Its
        // static setter is named injectPresenterMembers.
        instance.postScriptBinderInjector = postScriptBinderInjector;
    }

    public static void injectBinderMembers(ProjectFragment instance,
            MembersInjector<ProjectInquiryBinder> inquiryBinderInjector) {
        instance.inquiryBinderInjector = inquiryBinderInjector;
    }

    public static void injectListBinderMembers(ProjectFragment instance,
            MembersInjector<ProjectBinder> projectBinderInjector) {
        // The ProjectBinder injector, held in listBinderInjector, is stored under the fragment
        // field bonusBinderInjector.
        instance.bonusBinderInjector = projectBinderInjector;
    }

    public static void injectHeaderBinderMembers(ProjectFragment instance,
            MembersInjector<ProjectTitlePortraitBinder> titlePortraitBinderInjector) {
        instance.titlePortraitBinderInjector = titlePortraitBinderInjector;
    }

    public static void setPresenter(ProjectFragment instance, ProjectViewModel presenter) {
        // This assigns a ProjectViewModel instance, not an injector, and it overwrites any earlier
        // value.
        instance.viewModel = presenter;
    }
}
