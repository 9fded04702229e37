/*
 * Connects the slow-internet layout's three controls to the activity's handlers and removes those
 * listeners again on unbind. The constructor looks up each required view by id and keeps it in a
 * field so unbind can reach it. The check box forwards directly, and the two buttons go through
 * DebouncingOnClickListener. The target field doubles as the "still bound" marker.
 */
package net.lanlavia.app.slowinternet.impl;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class SlowInternetActivity_ViewBinding implements Unbinder {

    private SlowInternetActivity target;

    private View hideWarningView;
    private View continueView;
    private View exitView;

    public SlowInternetActivity_ViewBinding( final SlowInternetActivity target, View source ) {

        this.target = target;

        View view;
        // The third argument only describes this binding; it is not used to find the view.
        view = Utils.findRequiredView( source, R.id.hideSlowInternetWarning, "method 'onHideSlowInternetWarningChecked'" );
        hideWarningView = view;
        (( CompoundButton ) view).setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged( CompoundButton p0, boolean p1 ) {
                target.onHideSlowInternetWarningChecked( p0, p1 );
            }
        } );

        view = Utils.findRequiredView( source, R.id.continueAnywaysButton, "method 'onContinueAnywaysClicked'" );
        continueView = view;
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View p0 ) {
                target.onContinueAnywaysClicked( p0 );
            }
        } );

        view = Utils.findRequiredView( source, R.id.exitButton, "method 'onExitClicked'" );
        exitView = view;
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View p0 ) {
                target.onExitClicked( p0 );
            }
        } );
    }

    @Override
    public void unbind() {

        // A second unbind finds target already null and throws, so unbind may run only once per
        // binding.
        if ( target == null ) {
            throw new IllegalStateException( "Bindings already cleared." );
        }

        target = null;

        (( CompoundButton ) hideWarningView).setOnCheckedChangeListener( null );
        hideWarningView = null;

        continueView.setOnClickListener( null );
        continueView = null;

        exitView.setOnClickListener( null );
        exitView = null;
    }
}
