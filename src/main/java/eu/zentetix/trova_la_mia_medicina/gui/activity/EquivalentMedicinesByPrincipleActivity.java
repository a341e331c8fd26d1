/*
 * Another entry point to the equivalent-drug list, reading the drug from the "Medicine" JSON
 * extra. Its search uses the same id-based equivalent filter and equivalent country id as the
 * other equivalent screens. A fresh anonymous DaoController is created on each search to forward
 * the DAO result to the superclass list view.
 */
package eu.zentetix.trova_la_mia_medicina.gui.activity;

import android.os.Bundle;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;

import eu.zentetix.mkbaas.core.MKDatabaseExtension;
import eu.zentetix.trova_la_mia_medicina.controller.DaoController;
import eu.zentetix.trova_la_mia_medicina.gui.activity.abstracts.EquivalentMedicinesActivity;
import eu.zentetix.trova_la_mia_medicina.model.baas.Drug;
import eu.zentetix.trova_la_mia_medicina.model.filters.FilterByNameEquivalent;

import java.util.List;

public class EquivalentMedicinesByPrincipleActivity extends EquivalentMedicinesActivity {

	private Drug drug;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Gson gsonObj = new Gson();
		drug = gsonObj.fromJson(getIntent().getStringExtra("Medicine"), Drug.class);
		super.onCreate(savedInstanceState);
		// setDrug runs after super.onCreate, once the superclass has set up its views.
		setDrug(drug);

	}

	@Override
	public void searchMedicines() {
		Dao<Drug, String> medicineDao = MKDatabaseExtension.getInstance().getDao(Drug.class);
		getMedicineController().populateList(medicineDao, new FilterByNameEquivalent(drug.getDrugId(), getEquivalentQueryCountry()).getPreparedQuery(medicineDao));
	}

	public DaoController getMedicineController() {
		DaoController controller = new DaoController() {

			@Override
			public void refreshList(List<?> medicines) {
				refreshMedicineListView((List<Drug>) medicines);
			}
		};
		return controller;
	}

}
