package unnamed;

import java.util.Vector;

/*
 * Cubic spline through a sequence of points
 */

public final class Spline
{
    /**
     * Control points in order of addition.
     */
    private Vector points = new Vector(); // a stack of Vec2 points
    private boolean uniform = false; // when false, t is spread evenly over the segments
    private Vector distances = new Vector(); // seeded with 0 when the first point is added
    private Integer segment = new Integer(0); // the current segment
    private Float segmentT = new Float(0);

    // creates an empty curve object
    public Spline()
    {
        this.uniform = false;
    }

    // adds a point on the end of the curve
    public final void addPoint(Vec2 point)
    {
        this.points.addElement(point);

        // Only the first point adds a distance entry.
        if ( this.points.size() <= 1)
            this.distances.addElement(new Float(0)); // init distance
    }

    // returns the point from the curve sequence at the given time controller
    public final Vec2 interpolate(float t)
    {
        int pointCount = this.points.size();
        // fast exit
        if ( pointCount == 0)
            return new Vec2();
        // t is clamped to [0, 0.9999] so the segment index stays below pointCount - 1.
        if ( t > 0.9999 )
            t = 0.9999f;
        else
            if ( t < 0 )
                t = 0;

        // Reset before redistribute, which only sets them on its non-uniform path.
        this.segment = new Integer(0);
        this.segmentT= new Float(0);

        // t is the desired current overall time progress
        this.redistribute(t);

        // four control points
        // segment tells us which points to use
        int id0 = this.segment.intValue() - 1;
        int id1 = this.segment.intValue() ;
        int id2 = this.segment.intValue() + 1;
        int id3 = id2 + 1;

        // clamp the outer indices to valid points
        if(id0 < 0) id0 = 0;
        if(id2 >= pointCount) id2 = pointCount - 1;
        if(id3 >= pointCount) id3 = pointCount - 1;

        // get the values of the control points
        Vec2 cp0 = this.getPoint(id0);
        Vec2 cp1 = this.getPoint(id1);
        Vec2 cp2 = this.getPoint(id2);
        Vec2 cp3 = this.getPoint(id3);

        float s  = this.segmentT.floatValue();
        float s2 = s * s;

        // cubic coefficients for this segment
        Vec2 vcoefOne = new Vec2();
        // Cubic coefficients a, b, c, d evaluated as a*s^3 + b*s^2 + c*s + d; at s = 0 the result
        // is cp1.
        vcoefOne.x = cp3.x - cp2.x - cp0.x + cp1.x;
        vcoefOne.y = cp3.y - cp2.y - cp0.y + cp1.y;
        Vec2 vcoefTwo = new Vec2();
        vcoefTwo.x = cp0.x - cp1.x - vcoefOne.x;
        vcoefTwo.y = cp0.y - cp1.y - vcoefOne.y;
        Vec2 vcoefThree = new Vec2();
        vcoefThree.x = cp2.x - cp0.x;
        vcoefThree.y = cp2.y - cp0.y;
        Vec2 vcoefFour = new Vec2();
        vcoefFour.x = cp1.x;
        vcoefFour.y = cp1.y;

        // return the polynomial answer
        Vec2 result = new Vec2();
        result.x = vcoefOne.x * s * s2 + vcoefTwo.x * s2 + vcoefThree.x * s + vcoefFour.x;
        result.y = vcoefOne.y * s * s2 + vcoefTwo.y * s2 + vcoefThree.y * s + vcoefFour.y;
        return result;
    }

    /*
     * Splits the overall time into the segment index and the
     * position within that segment.
     */
    private final void redistribute(float t)
    {
        int pointCount = this.points.size();
        if ( !this.uniform )
        {
            // With 5 points and t = 0.6, position = 2.4 gives segment 2 at s = 0.4.
            float position = t * (float) (pointCount - 1);
            this.segment = new Integer((int)Math.floor(position));
            this.segmentT = new Float(position - segment.intValue());
        }
    }

    private Vec2 getPoint(int index)
    {
        return (Vec2) this.points.elementAt(index);
    }
}
