/*
 * Wraps a single blocking location fix. getPoint asks the platform LocationProvider for a position
 * within a timeout given in seconds and converts it to a Point. It also stores the longitude and
 * latitude as Double values in DataPool under "ln" and "lat".
 */
package gps;

import com.quanotec.javamap.location.Point;
import com.quanotec.javamap.util.DataPool;

import javax.microedition.location.Criteria;
import javax.microedition.location.LocationException;
import javax.microedition.location.LocationProvider;
import javax.microedition.location.Orientation;
import javax.microedition.location.QualifiedCoordinates;

public class GPS{	
	public Point getPoint(int timeout)
		throws OutOfServiceException,
			InterruptedException,
			NoSignlException{
			
			LocationProvider lp = null;
			QualifiedCoordinates qc = null;
			try{
			
				// Any failure to obtain a provider, including a null result, becomes
				// OutOfServiceException, so callers see a single error for an unavailable service.
				lp = LocationProvider.getInstance(new Criteria());
				if(lp == null) throw new OutOfServiceException();
			}
			catch(Exception e){
		
				throw new OutOfServiceException();
			}
		
			try{
		
				// A LocationException, such as a timeout with no fix, becomes NoSignlException.
				// The calling threads treat it as a reason to retry.
				qc = lp.getLocation(timeout).getQualifiedCoordinates();
			}
			catch(LocationException e){
			
				throw new NoSignlException();
			}

			Point p = new Point();
			p.setLn( qc.getLongitude() );
			p.setLat( qc.getLatitude() );
			DataPool.setAttribute("ln",new Double(p.getLn()));
			DataPool.setAttribute("lat",new Double(p.getLat()));
			return p;
	}
	/**
	 * Detects orientation support by attempting one read. A LocationException counts as
	 * unsupported.
	 */
	public static boolean isOrientationSupported(){
	
		try{
			
			Orientation.getOrientation();
			return true;
		}
			catch(LocationException e){
		
			return false;
		}
	}
   
}
