/*
 * Holds a frame with one callable procedure, addItemProc. It copies the entry at a given index
 * from the scores and users fields into two global lists of the current form. Kawa routes calls to
 * it by selector 1 through match1 and apply1 to addItem, which reads both fields at call time.
 */
package com.cynetro.appskartindia.aibeapp;

import com.google.youngandroid.runtime;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.lists.LList;
import gnu.mapping.CallContext;

import kawa.lib.strings;

public class Screen8$frame0 extends ModuleBody {
   /**
    * This is the source list for the first append: its item at the index goes to the global looked
    * up through Screen8.Lit3.
    */
   Object scores;
   /**
    * This is the source list for the second append: its item at the same index goes to the global
    * looked up through Screen8.Lit4.
    */
   Object users;
   final ModuleMethod addItemProc;

   /**
    * Selector 1 is the value that apply1 and match1 test to send this procedure's calls to
    * addItem.
    */
   public Screen8$frame0() {
      this.addItemProc = new ModuleMethod(this, 1, (Object)null, 4097);
   }

   // Appends the score and the user found at the given index to the form's global lists.
   Object addItem(Object index) throws Throwable {
      ModuleMethod addToList = runtime.yail$Mnlist$Mnadd$Mnto$Mnlist$Ex;
      Object targetList = runtime.lookupGlobalVarInCurrentFormEnvironment(Screen8.Lit3, runtime.$Stthe$Mnnull$Mnvalue$St);
      ModuleMethod getItem = runtime.yail$Mnlist$Mnget$Mnitem;
      Object sourceList = this.scores;
      // A Package value is treated as an unbound variable, and whatever signalRuntimeError returns
      // takes its place.
      if (sourceList instanceof Package) {
         sourceList = runtime.signalRuntimeError(strings.stringAppend("The variable ", runtime.getDisplayRepresentation(Screen8.Lit562), " is not bound in the current context"), "Unbound Variable");
      }

      Object indexValue = index;
      if (index instanceof Package) {
         indexValue = runtime.signalRuntimeError(strings.stringAppend("The variable ", runtime.getDisplayRepresentation(Screen8.Lit12), " is not bound in the current context"), "Unbound Variable");
      }

      // The select primitive runs first because its result is an argument to the add primitive, so
      // the item is read before the target list is touched.
      runtime.callYailPrimitive(addToList, LList.list2(targetList, runtime.callYailPrimitive(getItem, LList.list2(sourceList, indexValue), Screen8.Lit563, "select list item")), Screen8.Lit564, "add items to list");
      addToList = runtime.yail$Mnlist$Mnadd$Mnto$Mnlist$Ex;
      targetList = runtime.lookupGlobalVarInCurrentFormEnvironment(Screen8.Lit4, runtime.$Stthe$Mnnull$Mnvalue$St);
      getItem = runtime.yail$Mnlist$Mnget$Mnitem;
      // The index checked earlier is reused here without a second unbound check.
      sourceList = this.users;
      if (sourceList instanceof Package) {
         sourceList = runtime.signalRuntimeError(strings.stringAppend("The variable ", runtime.getDisplayRepresentation(Screen8.Lit565), " is not bound in the current context"), "Unbound Variable");
      }

      return runtime.callYailPrimitive(addToList, LList.list2(targetList, runtime.callYailPrimitive(getItem, LList.list2(sourceList, indexValue), Screen8.Lit566, "select list item")), Screen8.Lit567, "add items to list");
   }

   @Override
   public Object apply1(ModuleMethod method, Object arg) throws Throwable {
      // Only selector 1 is handled here; any other selector falls through to ModuleBody.
      return method.selector == 1 ? this.addItem(arg) : super.apply1(method, arg);
   }

   @Override
   public int match1(ModuleMethod proc, Object value1, CallContext context) {
      // On a match it records the argument and procedure in the context, sets pc to 1, and returns
      // 0.
      if (proc.selector == 1) {
         context.value1 = value1;
         context.proc = proc;
         context.pc = 1;
         return 0;
      } else {
         return super.match1(proc, value1, context);
      }
   }
}
