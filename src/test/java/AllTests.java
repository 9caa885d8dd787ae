import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/** The one game is shared by all tests, in this order; Exit destroys it, so it runs last. */
@RunWith(Suite.class)
@Suite.SuiteClasses({LaunchTest.class, PlayTest.class, RunningTest.class, RideTest.class, JumpTest.class,
        EndTest.class, ResumeTest.class, MenuScreensTest.class, ExitTest.class})
public class AllTests {
}
