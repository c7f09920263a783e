package com.priravia.xppenbroadlcq.view.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.priravia.xppenbroadlcq.di.ComponentProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base of the screens' fragments: hands out the host activity's DI component and, for fragments
 * that have @Subscribe methods, keeps them registered on the EventBus while they exist.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws when registering an object with no @Subscribe method, hence the check;
        // isRegistered keeps a second register from throwing.
        if (hasSubscribers() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events reaching the fragment during teardown.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /** The component of the host activity, or null when it has none of that type. */
    protected <C> C getComponent(Class<C> componentType) {
        Activity activity = getActivity();
        if (!(activity instanceof ComponentProvider)) {
            return null;
        }
        Object component = ((ComponentProvider<?>) activity).getComponent();
        // isInstance is false for null, so a provider whose component is null also gives null.
        return componentType.isInstance(component) ? componentType.cast(component) : null;
    }

    protected Activity getHostActivity() {
        return getActivity();
    }

    private boolean hasSubscribers() {
        // getMethods sees only public methods, inherited ones included, so a subclass's subscriber
        // methods must be public to be found.
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }
}
