package com.ralnelia.prayertime.view;

import java.util.TimerTask;

class CompassRotateTask extends TimerTask{
	
	private CompassView compassView;
	
	public CompassRotateTask(CompassView compassView){
		this.compassView = compassView;
	}
	
    /**
     * Wraps both angles into 0 to 360 with a single step each, so inputs must lie within one turn
     * of that range: -30 becomes 330.
     */
    protected void normalizeAngles(){
    	if(compassView.targetAngle < 0f){
    		compassView.targetAngle += 360f;
    	}else if(compassView.targetAngle >= 360f){
    		compassView.targetAngle -= 360f;
    	}
    	if(compassView.currentAngle < 0f){
    		compassView.currentAngle += 360f;
    	}else if(compassView.currentAngle >= 360f){
    		compassView.currentAngle -= 360f;
    	}
    }
    
    /**
     * Shifts the drawn angle by 360 when that shortens the gap. With drawn angle 10 and target 350
     * the gaps are 340 and 20, so the drawn angle becomes 370.
     */
    protected void takeShorterTurn(){
    	if(compassView.targetAngle < compassView.currentAngle){
    		
			float d1 = compassView.currentAngle - compassView.targetAngle;
			float d2 = compassView.targetAngle + 360 - compassView.currentAngle;
			
			if(d2 < d1){
				compassView.currentAngle -= 360;
			}
			
    	}else if(compassView.targetAngle > compassView.currentAngle){
    		float d1 = compassView.targetAngle - compassView.currentAngle;
			float d2 = compassView.currentAngle + 360 - compassView.targetAngle;
			
			if(d2 < d1){
				compassView.currentAngle += 360;
			}
    	}
    }
    
    public void run() {
    	normalizeAngles();
    	takeShorterTurn();
    	
    	// The drawn angle moves toward the target, not the target toward the drawn angle.
    	float direction = 0;
    	float gap = 0;
    	if(compassView.targetAngle<compassView.currentAngle)
    	{
    		direction = -1;
    		gap = compassView.currentAngle - compassView.targetAngle;
    	}
		else if(compassView.targetAngle>compassView.currentAngle)
		{
			direction = 1;
    		gap = compassView.targetAngle - compassView.currentAngle;
		}

    	if(direction != 0){
    		float rotate = gap;
    		if(rotate >= 0.001){
    			// Each tick closes a twentieth of the gap, so a 40-degree gap moves 2. Gaps under
    			// 0.001 close in one step, so the angles end up exactly equal.
    			rotate = rotate/20.0f;
    		}
    		
    		compassView.currentAngle += (direction*rotate);
    		normalizeAngles();
    		compassView.handler.sendEmptyMessage(1);
    	}else{
    		// Reached only when the drawn angle and the target are exactly equal.
    		compassView.cancelTimer();
    	}
    	
    }
    
}
