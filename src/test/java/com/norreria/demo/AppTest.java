package com.norreria.demo;

import com.norreria.demo.utils.Configurations;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Each test starts from a fresh app. Static state outlives a test in Robolectric's sandbox, so
 * the event bus and the shared settings are reset, and the screens' periodic reconnect timers run
 * on a scheduler that only moves when a test moves it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final TestScheduler timers = new TestScheduler();

    @Before
    public void holdTimers() {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> timers);
    }

    @After
    public void resetStatics() throws ReflectiveOperationException {
        RxJavaPlugins.reset();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Configurations.OUTPUT_LIGHT_NUMBERS = 4;
        Configurations.CHANGE_LIGHT_TYPE = false;
        Configurations.COMMAND_SEND = "";
    }
}
