/* Stand-in for Sable's GenericConstraintHandle (not the real class): only what the telririo mod and its example host call. */
package dev.ryanhcode.sable.api.physics.constraint;

import dev.ryanhcode.sable.sublevel.SubLevel;
import java.util.EnumMap;
import java.util.Map;
import java.util.Set;
import org.joml.Quaterniond;
import org.joml.Quaterniondc;
import org.joml.Vector3d;
import org.joml.Vector3dc;

/**
 * A live generic joint between two bodies. Nothing is simulated: the handle only keeps its frames,
 * motors and contacts flag so the host can read them, and stays valid until {@link #remove()}.
 */
public class GenericConstraintHandle {
    /** One axis motor as last set; {@code flag} is the boolean passed with it (its meaning is not modelled). */
    public record Motor(double target, double stiffness, double damping, boolean flag, double maxForce) {}

    private final SubLevel bodyA;
    private final SubLevel bodyB;
    private final Set<ConstraintJointAxis> lockedAxes;
    private final Vector3d frame1Pos = new Vector3d();
    private final Vector3d frame2Pos = new Vector3d();
    private final Quaterniond frame1Rot = new Quaterniond();
    private final Quaterniond frame2Rot = new Quaterniond();
    private final Map<ConstraintJointAxis, Motor> motors = new EnumMap<>(ConstraintJointAxis.class);
    private boolean contactsEnabled;
    private boolean valid = true;

    /** bodyA null means the world. */
    public GenericConstraintHandle(SubLevel bodyA, SubLevel bodyB, GenericConstraintConfiguration config) {
        this.bodyA = bodyA;
        this.bodyB = bodyB;
        this.lockedAxes = config.lockedAxes();
        setFrame1(config.frame1Pos(), config.frame1Rot());
        setFrame2(config.frame2Pos(), config.frame2Rot());
    }

    public void setFrame1(Vector3dc pos, Quaterniondc rot) {
        frame1Pos.set(pos);
        frame1Rot.set(rot);
    }

    public void setFrame2(Vector3dc pos, Quaterniondc rot) {
        frame2Pos.set(pos);
        frame2Rot.set(rot);
    }

    /** Drives {@code axis} toward {@code target} with a spring, a damper and a force limit. */
    public void setMotor(ConstraintJointAxis axis, double target, double stiffness, double damping, boolean flag, double maxForce) {
        motors.put(axis, new Motor(target, stiffness, damping, flag, maxForce));
    }

    public void setContactsEnabled(boolean enabled) {
        contactsEnabled = enabled;
    }

    public boolean isValid() {
        return valid;
    }

    public void remove() {
        valid = false;
    }

    public SubLevel getBodyA() { return bodyA; }
    public SubLevel getBodyB() { return bodyB; }
    public Set<ConstraintJointAxis> getLockedAxes() { return lockedAxes; }
    public Vector3dc getFrame1Pos() { return frame1Pos; }
    public Vector3dc getFrame2Pos() { return frame2Pos; }
    /** The motor last set on {@code axis}, or null. */
    public Motor getMotor(ConstraintJointAxis axis) { return motors.get(axis); }
    public boolean isContactsEnabled() { return contactsEnabled; }
}
