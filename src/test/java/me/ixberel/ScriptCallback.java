package me.ixberel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.appcelerator.kroll.KrollFunction;
import org.appcelerator.kroll.KrollObject;

/** What a script hands a module as a callback: a function object that records each call. */
public class ScriptCallback extends KrollObject implements KrollFunction
{
	public final List<HashMap> calls = new ArrayList<>();

	@Override
	public Object call(KrollObject krollObject, HashMap args)
	{
		calls.add(args);
		return null;
	}

	@Override
	public void callAsync(KrollObject krollObject, HashMap args)
	{
		calls.add(args);
	}

	public HashMap last()
	{
		return calls.isEmpty() ? null : calls.get(calls.size() - 1);
	}
}
