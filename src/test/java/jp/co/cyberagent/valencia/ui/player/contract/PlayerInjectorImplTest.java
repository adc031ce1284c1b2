/*
 * These tests check PlayerInjectorImpl through PlayerComponent.Factory.INSTANCE.create, giving it
 * a proxy MainComponent built by component(). Every provision call on the proxy logs the method's
 * name into calls and returns one cached object per return type, made by allocate. The tests
 * attach player modules, the layout and a view, then read private fields by reflection and compare
 * them by identity against values. Setting answerNull makes every provision return null instead.
 */
package jp.co.cyberagent.valencia.ui.player.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import jp.co.cyberagent.valencia.ui.main.injection.MainComponent;
import jp.co.cyberagent.valencia.ui.player.PlayerLayout;
import jp.co.cyberagent.valencia.ui.player.presenter.PlayerModule;
import jp.co.cyberagent.valencia.ui.player.view.PlayerPlaybackControllerView;
import org.junit.Test;

/**
 * PlayerInjectorImpl (the PlayerComponent the player builds from MainComponentHolder.mainComponent)
 * fills the player's layout, views and PlayerModule with what MainComponent provides. The component
 * here is a proxy that answers every provision with one object per return type, made without running
 * a constructor (the injector only stores references), and records the order of the calls.
 */
public class PlayerInjectorImplTest {
  /**
   * Keyed by return type, so two provision methods that return the same type hand out the same
   * instance. That is what lets assertSame compare fields across separate attaches.
   */
  private final Map<Class<?>, Object> values = new HashMap<>();
  private final List<String> calls = new ArrayList<>();
  /**
   * When true, every provision returns null and nothing is cached.
   */
  private boolean answerNull;

  /**
   * Interfaces get a proxy whose methods all return null. Classes get
   * sun.misc.Unsafe.allocateInstance, which creates the object without running any constructor, so
   * all of its fields hold default values.
   */
  private static Object allocate(Class<?> type) throws Exception {
    if (type.isInterface()) {
      return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> null);
    }
    Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
    f.setAccessible(true);
    Object unsafe = f.get(null);
    return unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type);
  }

  private MainComponent component() {
    return (MainComponent) Proxy.newProxyInstance(MainComponent.class.getClassLoader(),
        new Class<?>[] {MainComponent.class}, (proxy, method, args) -> {
          calls.add(method.getName());
          Class<?> type = method.getReturnType();
          // Primitive return types get null and are never cached.
          if (answerNull || type.isPrimitive()) return null;
          if (!values.containsKey(type)) values.put(type, allocate(type));
          return values.get(type);
        });
  }

  /**
   * The check is by identity (==), so it passes only for the exact objects the proxy handed out,
   * never for equal copies.
   */
  private boolean isProvided(Object value) {
    for (Object v : values.values()) {
      if (v == value) return true;
    }
    return false;
  }

  /**
   * getDeclaredField looks only at the runtime class itself, so each named field must be declared
   * there rather than inherited.
   */
  private Object field(Object target, String name) throws Exception {
    Field f = target.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(target);
  }

  @Test
  public void moduleGetsTheComponentsRepositoriesAndNewClients() throws Exception {
    PlayerComponent player = PlayerComponent.Factory.INSTANCE.create(component());
    PlayerModule first = (PlayerModule) allocate(PlayerModule.class);
    PlayerModule second = (PlayerModule) allocate(PlayerModule.class);
    player.attachOverlayModel(first);
    // The same component injects two modules. Fields provided by the component must be the same
    // object in both, while the five clients must be new objects on each attach.
    player.attachOverlayModel(second);

    String[] fields = {"application", "provider", "socketManager", "projectRepository",
        "topicCommentRepository", "programRepository", "adRepository", "commentsRepository",
        "questionnaireRepository", "dispatcherAction", "eventRepository"};
    for (String name : fields) {
      Object value = field(first, name);
      assertNotNull(name, value);
      assertTrue(name + " is the component's object", isProvided(value));
      assertSame(name, value, field(second, name));
    }
    // The five clients are built per attach from the component's PlasmaClient and Gson.
    for (String name : new String[] {"cheerActionClient", "questionnaireClient",
        "programAnnounceProjectClient", "programStatusClient", "topicCommentClient"}) {
      assertNotNull(name, field(first, name));
      assertNotSame(name, field(first, name), field(second, name));
    }
    // calls covers both attaches, so the injector's first provision call is playerRepository and
    // the last call of the second attach is tracker.
    assertEquals("playerRepository", calls.get(0));
    assertEquals("tracker", calls.get(calls.size() - 1));
  }

  @Test
  public void layoutAndViewsGetOneValueForEachField() throws Exception {
    PlayerComponent player = PlayerComponent.Factory.INSTANCE.create(component());
    PlayerLayout layout = (PlayerLayout) allocate(PlayerLayout.class);
    player.attachLayout(layout);
    for (String name : new String[] {"deepLinkAction", "deepLinkStore", "dialogAction", "dialogStore",
        "footPrintsAction", "googleCastAction", "googleCastStore", "mainAction", "mainStore",
        "playerAction", "playerStore", "systemAction", "systemStore", "userStore",
        "backgroundPlayerServiceAction", "backgroundPlayerServiceStore"}) {
      Object value = field(layout, name);
      assertNotNull(name, value);
      assertTrue(name, isProvided(value));
    }
    // The 16 field names above match the 16 logged calls, so create itself made no provision call.
    assertEquals(16, calls.size());

    PlayerPlaybackControllerView view =
        (PlayerPlaybackControllerView) allocate(PlayerPlaybackControllerView.class);
    player.attachPlaybackControllerView(view);
    // Because the proxy caches per type, the controller view receives the same playerAction and
    // playerStore objects as the layout.
    assertSame(field(layout, "playerAction"), field(view, "playerAction"));
    assertSame(field(layout, "playerStore"), field(view, "playerStore"));
  }

  @Test
  public void nullFromTheComponentStopsTheInjectionAtTheFirstValue() throws Exception {
    answerNull = true;
    PlayerComponent player = PlayerComponent.Factory.INSTANCE.create(component());
    try {
      player.attachOverlayModel((PlayerModule) allocate(PlayerModule.class));
      fail();
    } catch (NullPointerException e) {
      assertEquals("Cannot return null from a non-@Nullable component method", e.getMessage());
    }
    // A single logged call shows that the injection throws at the first null value and asks for
    // nothing further.
    assertEquals(1, calls.size());
  }

  @Test
  public void buildWithoutComponentFails() {
    try {
      // Building with no MainComponent set fails with an IllegalStateException whose message names
      // MainComponent.
      PlayerInjectorImpl.builder().build();
      fail();
    } catch (IllegalStateException e) {
      assertTrue(e.getMessage().contains("MainComponent must be set"));
    }
  }
}
